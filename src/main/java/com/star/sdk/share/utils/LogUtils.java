package com.star.sdk.share.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "STAR_SDK_SHARE_LOG";

    public static void log(String msg) {
        // Always logs, with no debug switch, unlike the network Logger.
        Log.d(TAG, msg);
    }
}
