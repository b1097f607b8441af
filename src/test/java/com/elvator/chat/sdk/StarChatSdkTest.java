package com.elvator.chat.sdk;

import static com.elvator.chat.sdk.ChatTestHelper.call;
import static com.elvator.chat.sdk.ChatTestHelper.listener;
import static com.elvator.chat.sdk.ChatTestHelper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.star.sdk.network.tools.NConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StarChatSdkTest {
    /**
     * CopyOnWriteArrayList lets the test read while listener calls append, including calls from
     * other threads.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChatTestHelper.setUp();
    }

    private void init() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        call("initConfig", activity, listener("SdkInitCallbackListener", calls));
        waitFor(() -> !calls.isEmpty());
    }

    @Test
    public void initConfigGetsTokenAndCallsBack() throws Exception {
        init();
        // Recorded as [method, args...]: code 0 and message "success".
        assertArrayEquals(new Object[]{"sdkInitCallback", 0, "success"}, calls.get(0));
        // ChatBackend hands out tokens that start with "tok-".
        assertTrue(NConstant.AUTH_TOKEN.startsWith("tok-"));
    }

    @Test
    public void queryUnreadMessageNumberGivesTheCount() throws Exception {
        init();
        // Cleared so that index 0 is the query's answer, not the init callback.
        calls.clear();
        call("queryUnreadMessageNumber", listener("QueryUnreadMessageListener", calls));
        waitFor(() -> !calls.isEmpty());
        // five service messages, none read yet
        assertArrayEquals(new Object[]{"queryUnreadMessageBack", 5}, calls.get(0));
    }

    @Test
    public void failedRequestReachesNetErrorListener() throws Exception {
        // There is no init here, so AUTH_TOKEN stays null from setUp.
        call("setNetErrorListener", listener("NetErrorCallbackListener", calls));
        // no token yet: the chat back end refuses
        call("queryUnreadMessageNumber", listener("QueryUnreadMessageListener", calls));
        waitFor(() -> !calls.isEmpty());
        Object[] error = calls.get(0);
        assertEquals("onError", error[0]);
        assertEquals(401, error[1]);
        // error[3] is the request URL; error[2] is not checked.
        assertTrue(((String) error[3]).endsWith("/chat/im/message/unread"));
        // Only the net error listener fires; the query listener gets nothing.
        assertEquals(1, calls.size());
    }
}
