package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.ElvaTorApplication;
import com.star.union.network.ElvaTorSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Set-up and init, push extras and deep links, through the launcher as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        BridgeHarness.quit();
    }

    @Test
    public void launcherInitsTheSdkForTheGame() {
        BridgeHarness h = new BridgeHarness();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ElvaTorApplication);
        h.activity.requestDebug("1");
        h.activity.requestCountryCode("US");
        h.init();
        assertEquals("US", ElvaTorSDK.getInstance().getIp_address_operation());
        assertEquals("2.1.0", h.activity.getSDKVersion());
    }

    @Test
    public void pushOpenedAppReportsTheMessageOnceTheGameListens() throws Exception {
        Intent push = new Intent().putExtra("google.message_id", "m-7").putExtra("title", "s01_event").putExtra("body", "hello");
        BridgeHarness h = new BridgeHarness(push).init();
        h.controller.pause().resume();
        JSONObject note = h.await("gamecenter_firebase_notificaiton");
        assertEquals(20000, note.getInt("code"));
        assertEquals("hello", note.getString("data"));
        BridgeHarness.until(() -> PlatformBackend.requests("event/message/status_notify/no_sign/1001/m-7/2") > 0,
                () -> "the opened message's status, under the game's key");
        h.controller.pause().resume();
        assertFalse(UnityPlayer.messages.toString(), UnityPlayer.messages.toString().contains("gamecenter_firebase_notificaiton"));
        Intent next = new Intent().putExtra("google.message_id", "m-8").putExtra("title", "s01_event").putExtra("body", "again");
        h.controller.pause().newIntent(next).resume();
        assertEquals("again", h.await("gamecenter_firebase_notificaiton").getString("data"));
    }

    @Test
    public void deepLinksOfLaunchAndNewIntentAreKept() {
        BridgeHarness h = new BridgeHarness(new Intent().setData(Uri.parse("game://open?from=mail")));
        assertEquals("game://open?from=mail", h.activity.getOpenByUrl());
        h.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=ad")));
        assertEquals("game://open?from=ad", h.activity.getOpenByUrl());
    }
}
