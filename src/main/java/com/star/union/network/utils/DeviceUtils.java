package com.star.union.network.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * 设备ID：Android ID；没有时用首次生成并保存的 UUID
     */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        // Android ID may be null or empty; the generated UUID is kept under device_id, so later
        // calls return the same id until app data is cleared.
        if (TextUtils.isEmpty(id)) {
            // A missing key reads as "", which isEmpty treats like null.
            id = ElvaTorUtil.getDataFromSharedPreferences(context, "device_id");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                ElvaTorUtil.saveDataToSharedPreferences(context, "device_id", id);
            }
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceManuf() {
        return Build.MANUFACTURER;
    }
}
