// Stand-in for Firebase Analytics: keeps the logged events and the consent in memory and logs them (nothing is sent).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final Map<ConsentType, ConsentStatus> consent = new EnumMap<>(ConsentType.class);

    public enum ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }

    public enum ConsentStatus { GRANTED, DENIED }

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    public void logEvent(String name, Bundle params) {
        StringBuilder e = new StringBuilder(name);
        if (params != null) for (String k : params.keySet()) e.append(' ').append(k).append('=').append(params.get(k));
        events.add(e.toString());
        Log.d("FirebaseAnalytics", "logEvent " + e);
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> settings) {
        consent.putAll(settings);
        Log.d("FirebaseAnalytics", "setConsent " + consent);
    }
}
