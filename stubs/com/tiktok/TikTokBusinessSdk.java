// Stand-in for the TikTok Business SDK: keeps its configuration and the events tracked once initialised and
// started, and logs them (nothing is sent).
package com.tiktok;

import android.app.Application;
import android.util.Log;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TikTokBusinessSdk {
    public static final List<String> events = new CopyOnWriteArrayList<>();
    private static volatile TTConfig config;
    private static volatile boolean tracking;

    public enum LogLevel { NONE, INFO, WARN, DEBUG }

    public static void initializeSdk(TTConfig cfg) {
        config = cfg;
        Log.d("TikTokBusinessSdk", "initialized app " + cfg.appId + " tt app " + cfg.ttAppId);
    }

    public static void startTrack() { tracking = config != null; }

    public static void trackTTEvent(TTBaseEvent event) {
        if (!tracking) return;
        events.add(event.toString());
        Log.d("TikTokBusinessSdk", "track " + event);
    }

    public static class TTConfig {
        String appId, ttAppId;

        public TTConfig(Application application) {}

        public TTConfig setAppId(String id) { appId = id; return this; }

        public TTConfig setTTAppId(String id) { ttAppId = id; return this; }

        /**
         * These three are ignored here; the TikTok SDK acts on them.
         */
        public TTConfig enableAutoIapTrack() { return this; }

        public TTConfig setLogLevel(LogLevel level) { return this; }

        public TTConfig openDebugMode() { return this; }
    }
}
