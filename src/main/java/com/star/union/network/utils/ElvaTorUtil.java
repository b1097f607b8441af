package com.star.union.network.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.net.NetworkInterface;
import java.security.SecureRandom;

public class ElvaTorUtil {
    /**
     * Every preference helper here reads and writes this one private file.
     */
    private static final String PREFERENCES = "elvator_sdk";

    /**
     * wlan0 的 MAC 地址，取不到时返回 ""
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface face = NetworkInterface.getByName("wlan0");
            // getByName gives null when there is no wlan0, and getHardwareAddress may also give
            // null; both cases return "".
            byte[] mac = face == null ? null : face.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // %02x prints a byte as two lowercase hex digits and treats negative bytes as
                // unsigned, so {0x0a, -1} gives "0a:ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDataFromSharedPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveDataToSharedPreferences(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void removeToSharedPreferences(Context context, String key) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * 类是否存在（可选依赖是否打包进来）
     */
    public static boolean isPresent(String className) {
        try {
            // Class.forName also initialises the class, and catching Throwable makes linkage or
            // initialisation errors count as absent too.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // Null when the manifest declares no meta-data; callers check for it.
        return info.metaData;
    }

    /**
     * 读取清单文件 application 下的 meta-data，数字值按文本返回；没有时返回 ""
     */
    public static String readMetaDataFromApplication(Context context, String key) {
        try {
            Bundle bundle = metaData(context);
            Object value = bundle == null ? null : bundle.get(key);
            // The manifest keeps numbers and booleans typed, so String.valueOf turns 123 into
            // "123" and true into "true".
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读取整数 meta-data；没有时返回 0
     */
    public static int readMetaIntDataFromApplication(Context context, String key) {
        try {
            Bundle bundle = metaData(context);
            // getInt gives 0 for a missing key and also for a value of another type, such as text.
            return bundle == null ? 0 : bundle.getInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 指定长度的随机字母数字串
     */
    public static String random(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        // A negative length throws here; a length of 0 gives "".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
