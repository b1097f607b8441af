// Stand-in for ThinkingData's ThinkingAnalyticsSDK, a small working replacement that sends nothing: one instance per
// app id keeps the account id, super properties, user properties and every tracked event (its properties merged
// over the super properties) in memory, and logs each.
package cn.thinkingdata.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private final TDConfig config;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public final JSONObject superProperties = new JSONObject(), userProperties = new JSONObject();
    private volatile String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) { this.config = config; }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = INSTANCES.get(config.appId);
        if (sdk == null) INSTANCES.put(config.appId, sdk = new ThinkingAnalyticsSDK(config));
        return sdk;
    }

    public void track(String eventName) { track(eventName, null); }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject props = merge(new JSONObject(), superProperties, false);
            if (properties != null) merge(props, properties, false);
            // Events here carry no preset properties such as #time or #distinct_id, which the real
            // SDK adds.
            JSONObject e = new JSONObject().put("#event_name", eventName).put("#account_id", accountId).put("properties", props);
            events.add(e);
            log("track", e);
        } catch (JSONException e) {
            Log.w("ThinkingAnalytics", "track " + eventName + " failed", e);
        }
    }

    public synchronized void setSuperProperties(JSONObject properties) { merge(superProperties, properties, false); }

    public synchronized void clearSuperProperties() {
        for (Iterator<String> it = superProperties.keys(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
    }

    public void login(String accountId) {
        this.accountId = accountId;
        Log.d("ThinkingAnalytics", "login " + accountId);
    }

    public void logout() {
        accountId = null;
        Log.d("ThinkingAnalytics", "logout");
    }

    public synchronized void user_set(JSONObject properties) { log("user_set", merge(userProperties, properties, false)); }

    public synchronized void user_setOnce(JSONObject properties) { log("user_setOnce", merge(userProperties, properties, true)); }

    private static JSONObject merge(JSONObject into, JSONObject from, boolean onlyNew) {
        if (from == null) return into;
        try {
            for (Iterator<String> it = from.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!onlyNew || !into.has(k)) into.put(k, from.get(k));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return into;
    }

    private void log(String what, JSONObject data) {
        Log.d("ThinkingAnalytics", what + " [" + config.appId + ", " + config.mode + "] " + data);
    }
}
