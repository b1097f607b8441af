package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.star.sdk.data.StarDataManage;
import com.star.sdk.data.StarDataSdk;
import com.star.stubs.server.CollectorBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Events of the data SDK through ThirdData: initDataSdk, reportEventData, updateUserInfo and reportUserEvent reach the collector. */
@RunWith(RobolectricTestRunner.class)
public class EventsBridgeTest {

    @After
    public void tearDown() throws Exception {
        BridgeHarness.quit();
        // The process ends: its data SDK, with the channel on the collector, goes with it.
        Field instance = StarDataManage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void gameEventsReachTheCollector() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // The data SDK's default channel pointed at the collector stand-in.
        String base = CollectorBackend.start("test-secret-id", "test-app-secret", "00112233445566778899aabbccddeeff");
        // The data SDK is initialized before the bridge's initDataSdk, so the bridge's events go
        // out on this channel.
        StarDataSdk.getSdkApi().init(RuntimeEnvironment.getApplication(), base, "test-secret-id", "test-app-secret",
                "00112233445566778899aabbccddeeff", "player-1");

        h.activity.initDataSdk("en", "0", "1", "", "player-1");
        h.activity.reportEventData("level_up", "{\"level\":3}");
        BridgeHarness.until(() -> !CollectorBackend.events("level_up").isEmpty(), () -> "level_up at the collector");
        JsonObject event = CollectorBackend.events("level_up").get(0);
        // Properties from the JSON string arrive nested under st_custom_properties, with level as
        // a number.
        assertEquals(3, event.getAsJsonObject("st_custom_properties").get("level").getAsInt());

        h.activity.updateUserInfo("en", "100001", "cp-1", "role-1", "server-1", "Hero", "", "");
        h.activity.reportUserEvent("{\"vip\":2}");
        BridgeHarness.until(() -> !CollectorBackend.userEvents.isEmpty(), () -> "a user event at the collector");
        // The user event carries the role id from updateUserInfo, so updateUserInfo has to come
        // before reportUserEvent.
        assertEquals("role-1", CollectorBackend.userEvents.get(0).get("st_role_id").getAsString());
    }
}
