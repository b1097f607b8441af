/*
 * Wraps android.util.Log under one fixed tag. d, i, w and e log only while the static DEBUG flag,
 * true by default, is set, while error always logs. isPresent reports whether a class name loads
 * through the current thread's context class loader.
 */
package com.star.union.network.utils;

import android.util.Log;

public class Logger {
    private static final String tag = "ElvaTorSDK";

    public static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String msg) {
        if (DEBUG)
            Log.d("ElvaTorSDK", msg);
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.i("ElvaTorSDK", msg);
    }

    public static void w(String msg) {
        if (DEBUG)
            Log.w("ElvaTorSDK", msg);
    }

    public static void e(String msg) {
        if (DEBUG)
            Log.e("ElvaTorSDK", msg);
    }

    public static void error(String msg) {
        Log.e("ElvaTorSDK", msg);
    }

    public static boolean isPresent(String className) {
        try {
            Thread.currentThread().getContextClassLoader().loadClass(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
