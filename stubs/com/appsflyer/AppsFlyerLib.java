// Stand-in for the AppsFlyer SDK: keeps the dev key, host, uninstall token and logged events in memory and logs
// them (nothing is sent). The session is ready once initialised; start() answers the conversion listener, on the
// main looper, with an organic install (no attribution is known). Events logged before init fail.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.share.AppsFlyerConversionListener;
import com.appsflyer.share.attribution.AppsFlyerRequestListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final List<String> events = new CopyOnWriteArrayList<>();
    private volatile String devKey, host, uninstallToken;
    private volatile AppsFlyerConversionListener conversionListener;
    private volatile boolean started;

    public interface SessionReadyListener {
        void onSessionReady();
    }

    public static AppsFlyerLib getInstance() { return INSTANCE; }

    public String getSdkVersion() { return "stand-in"; }

    public void setHost(String prefix, String host) { this.host = prefix + host; }

    public void setDebugLog(boolean debug) {}

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        conversionListener = listener;
        Log.d("AppsFlyerLib", "init " + devKey + " host " + host);
        return this;
    }

    public void registerSessionReadyListener(SessionReadyListener listener) {
        MAIN.post(() -> { if (devKey != null) listener.onSessionReady(); });
    }

    public void start() {
        if (devKey == null || started) return;
        started = true;
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", true);
        AppsFlyerConversionListener l = conversionListener;
        if (l != null) MAIN.post(() -> l.onConversionDataSuccess(data));
    }

    public void logEvent(Context context, String name, Map<String, Object> values) { logEvent(context, name, values, null); }

    public void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        boolean ok = devKey != null;
        if (ok) events.add(name + " " + values);
        Log.d("AppsFlyerLib", (ok ? "logEvent " : "not initialised, dropped ") + name + " " + values);
        if (listener != null) MAIN.post(() -> { if (ok) listener.onSuccess(); else listener.onError(-1, "AppsFlyer is not initialised"); });
    }

    public String getAppsFlyerUID(Context context) {
        // The id comes from the package name, so every install of an app shares it, unlike the
        // real per-install id.
        long h = UUID.nameUUIDFromBytes(context.getPackageName().getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() >>> 1;
        return "0000000000000-" + h;
    }

    public void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
        Log.d("AppsFlyerLib", "uninstall token " + uninstallToken);
    }
}
