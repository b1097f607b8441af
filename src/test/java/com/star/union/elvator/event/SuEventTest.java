package com.star.union.elvator.event;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.star.union.elvator.third.ChannelHarness;
import com.star.union.network.ElvaTorEvent;
import com.tiktok.TikTokBusinessSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Events through the plug-in the SDK loads by name (ElvaTorEvent → SuEvent): AppsFlyer, Firebase, TikTok. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SuEventTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a new harness.
     */
    private final ChannelHarness h = new ChannelHarness();

    /**
     * True only when one recorded event holds every part; parts spread over several events do not
     * count.
     */
    private static boolean has(Iterable<String> events, String... parts) {
        for (String e : events) {
            boolean all = true;
            for (String p : parts) all &= e.contains(p);
            if (all) return true;
        }
        return false;
    }

    @Test
    public void eventsReachAppsFlyerFirebaseAndTikTok() {
        Map<String, Object> values = new HashMap<>();
        values.put("level", "7");
        ElvaTorEvent.getInstance().trackEvent(h.activity, "level_up", values);
        // The SDK adds st_distinct_id to what AppsFlyer records.
        assertTrue(AppsFlyerLib.getInstance().events.toString(), has(AppsFlyerLib.getInstance().events, "level_up", "level=7", "st_distinct_id"));

        ElvaTorEvent.getInstance().firebaseEvent("tutorial_done", "{\"step\":\"3\"}");
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // JSON fields become key=value pairs in the recorded event.
        assertTrue(firebase.events.toString(), has(firebase.events, "tutorial_done", "step=3"));

        ElvaTorEvent.getInstance().trackTTEvent("AchieveLevel", "{\"level\":7}");
        h.names();
        assertTrue(TikTokBusinessSdk.events.toString(), has(TikTokBusinessSdk.events, "AchieveLevel"));
    }

    @Test
    public void firebaseEventKeepsNumberValues() {
        ElvaTorEvent.getInstance().firebaseEvent("round_end", "{\"mode\":\"duel\",\"score\":90}");
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // score=90 rules out a double, which would print as 90.0.
        assertTrue(firebase.events.toString(), has(firebase.events, "round_end", "mode=duel", "score=90"));
    }
}
