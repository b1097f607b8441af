// Stand-in for the Facebook SDK's AppEventsLogger: keeps the logged events in memory and logs them (nothing is sent).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static AppEventsLogger newLogger(Context context) { return new AppEventsLogger(); }

    public void logEvent(String name, double valueToSum, Bundle parameters) {
        StringBuilder e = new StringBuilder(name).append(' ').append(valueToSum);
        if (parameters != null) for (String k : parameters.keySet()) e.append(' ').append(k).append('=').append(parameters.get(k));
        events.add(e.toString());
        Log.d("AppEventsLogger", e.toString());
    }
}
