package com.star.union.elvator.third;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The push service as Firebase starts it: a new token and an unread-message push reach the SDK's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StarFirebaseMessagingServiceTest {
    private final ChannelHarness h = new ChannelHarness();
    /**
     * Built through Robolectric so the service is created as when Firebase starts it.
     */
    private final StarFirebaseMessagingService service = Robolectric.buildService(StarFirebaseMessagingService.class).create().get();

    @Test
    public void newTokenAndUnreadMessageReachTheListener() {
        // The token reaches the listener unchanged.
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", h.await("onNewToken")[1]);

        Bundle push = new Bundle();
        push.putString("google.message_id", "m1");
        push.putString("body", "{\"unread\":2}");
        service.onMessageReceived(new RemoteMessage(push));
        // The body is passed through as raw JSON text.
        assertEquals("{\"unread\":2}", h.await("unReadMessage")[1]);

        // An empty body must not reach the listener: nothing may be recorded.
        push.putString("body", "");
        service.onMessageReceived(new RemoteMessage(push));
        assertEquals("", h.names());
    }
}
