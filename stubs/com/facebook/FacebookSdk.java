// Stand-in for the Facebook SDK's FacebookSdk: keeps the app id, context and flags it is given, and logs them.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile Context context;

    public static void setApplicationId(String id) { applicationId = id; }

    public static String getApplicationId() { return applicationId; }

    public static void setAutoInitEnabled(boolean enabled) { Log.d("FacebookSdk", "autoInit " + enabled); }

    public static void fullyInitialize() {}

    public static void sdkInitialize(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        Log.d("FacebookSdk", "initialized, app id " + applicationId);
    }

    public static boolean isInitialized() { return context != null; }

    public static Context getApplicationContext() {
        if (context == null) throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        return context;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) { Log.d("FacebookSdk", "autoLogAppEvents " + enabled); }
}
