package com.star.union.network.utils;

import android.content.Context;

import java.net.NetworkInterface;

public class ElvaTorUtil {
    private static final String PREFERENCES = "elvator_sdk";

    /**
     * wlan0 的 MAC 地址，取不到时返回 ""
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface face = NetworkInterface.getByName("wlan0");
            byte[] mac = face == null ? null : face.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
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
}
