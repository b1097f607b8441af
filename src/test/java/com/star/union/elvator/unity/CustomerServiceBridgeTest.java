package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.elvator.chat.sdk.ui.ChatActivity;
import com.star.stubs.server.ChatBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer service through ThirdChat: the chat module's init on requestInit, loginCustomer, queryUnreadMessageNumber. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceBridgeTest {

    @After
    public void tearDown() {
        BridgeHarness.quit();
    }

    @Test
    public void chatOpensAndUnreadCountReachesTheGame() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // The chat module's init is started by requestInit inside init(); its success code here is
        // 0, not 20000.
        assertEquals(0, h.await("starCustomerSdkInit").getInt("code"));

        h.activity.loginCustomer("1");
        // loginCustomer starts ChatActivity through the application, so the intent is read from
        // the application shadow.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

        h.activity.queryUnreadMessageNumber();
        JSONObject unread = h.await("starUnReadMessage").getJSONObject("data");
        // The unread count reaches the game under badge in the data object.
        assertEquals(5, unread.getInt("badge"));
    }

    @Test
    public void refusedChatRequestIsTrackedAsConnectionFailure() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        h.await("starCustomerSdkInit");
        ChatBackend.start(); // a fresh back end: the token the module holds is no longer known
        h.activity.queryUnreadMessageNumber();
        // The 401 shows up as an AppsFlyer event named sdk_conn_failed, carrying the code and the
        // request path. The failure text lists every event recorded.
        BridgeHarness.until(() -> AppsFlyerLib.getInstance().events.stream()
                .anyMatch(e -> e.startsWith("sdk_conn_failed") && e.contains("conn_failed_code=401")
                        && e.contains("/chat/im/message/unread")), () -> "sdk_conn_failed " + AppsFlyerLib.getInstance().events);
    }
}
