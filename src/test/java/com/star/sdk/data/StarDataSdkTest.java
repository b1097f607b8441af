package com.star.sdk.data;

import static com.star.sdk.data.DataTestSupport.awaitEvent;
import static com.star.sdk.data.DataTestSupport.awaitEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.star.sdk.data.utils.SPUtil;
import com.star.stubs.server.CollectorBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StarDataSdkTest {
    private StarDataManage sdk;

    @Before
    public void setUp() throws Exception {
        sdk = DataTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        // The flag is static: reset it before quit so that this test's last reports and the next
        // test are not refused.
        CollectorBackend.failReports = false;
        DataTestSupport.quit();
        // Settle after quit, so that no thread of this SDK writes into the next test's database.
        DataTestSupport.settle();
    }

    @Test
    public void initSendsInstallOnceStartAndDeviceEvents() throws Exception {
        assertEquals(DataTestSupport.DISTINCT_ID, awaitEvent("st_app_install").get("st_distinct_id").getAsString());
        awaitEvent("st_app_start");
        awaitEvent("st_device_info");
        Application app = RuntimeEnvironment.getApplication();
        // The stored install time marks the install as acknowledged, which is what stops the
        // restart from sending it again.
        DataTestSupport.await(() -> SPUtil.INSTANCE.getSpLong(app, "st_app_install") > 0, "the install acknowledged");

        sdk = DataTestSupport.restart();
        awaitEvent("st_app_start");
        awaitEvent("st_device_info");
        // restart cleared the kept events, so any install event here would be a second one.
        assertTrue(CollectorBackend.events("st_app_install").isEmpty());
    }

    @Test
    public void customEventArrivesButStPrefixIsRefused() {
        // The st_ prefix is kept for SDK events, so a custom event named with it is refused.
        sdk.reportEventData("st_cheat", "{}");
        sdk.reportEventData("level_up", "{\"level\":3}");
        JsonObject event = awaitEvent("level_up");
        assertEquals(3, event.getAsJsonObject("st_custom_properties").get("level").getAsInt());
        // st_cheat was sent before level_up, so its absence once level_up has arrived means it was
        // refused, not late.
        assertTrue(CollectorBackend.events("st_cheat").isEmpty());
    }

    @Test
    public void userEventNeedsRoleId() {
        // Without a role id this first user event is dropped; the size check below proves it.
        sdk.reportUserEvent("{\"vip\":1}");
        sdk.setAccountInfo("account-1", "role-1", "server-1");
        sdk.reportUserEvent("{\"vip\":2}");
        DataTestSupport.await(() -> !CollectorBackend.userEvents.isEmpty(), "a user event");
        JsonObject user = CollectorBackend.userEvents.get(0);
        assertEquals("role-1", user.get("st_role_id").getAsString());
        assertEquals(2, user.getAsJsonObject("properties").get("vip").getAsInt());
        assertEquals(1, CollectorBackend.userEvents.size());
    }

    @Test
    public void storedEventIsSentAgainAfterFailedSend() throws Exception {
        awaitEvent("st_device_info");
        // Counts requests, not events, so that the refused attempt can be seen at all.
        int before = CollectorBackend.reportRequests.get();
        CollectorBackend.failReports = true;
        sdk.reportEventData("retry_me", "x");
        DataTestSupport.await(() -> CollectorBackend.reportRequests.get() > before, "the refused report");
        // Lets the stored event's write finish, so that the restart finds it in the database.
        DataTestSupport.flushDb();
        assertTrue(CollectorBackend.events("retry_me").isEmpty());

        CollectorBackend.failReports = false;
        // failReports is off again before the restart, so the new instance's resend is accepted.
        sdk = DataTestSupport.restart();
        assertEquals("x", awaitEvent("retry_me").get("st_custom_properties").getAsString());
    }

    @Test
    public void touchesAreReportedOnlyWhenConfigEnablesThem() throws Exception {
        awaitEvent("st_device_info");
        touch();
        // The marker follows the touches, so once it has arrived, any reported touch would have
        // come too.
        sdk.reportEventData("marker", null);
        awaitEvent("marker");
        assertTrue(CollectorBackend.events("st_app_screen_touch").isEmpty());

        // Touch reporting comes from the collector's config, which the SDK reads on init, hence
        // the restart.
        CollectorBackend.eventStatus.put("st_app_screen_touch", true);
        sdk = DataTestSupport.restart();
        awaitEvent("st_device_info");
        touch();
        List<JsonObject> touches = awaitEvents("st_app_screen_touch", 2);
        assertEquals(String.valueOf(MotionEvent.ACTION_DOWN), touches.get(0).get("st_action").getAsString());
        assertEquals(String.valueOf(MotionEvent.ACTION_UP), touches.get(1).get("st_action").getAsString());
    }

    @Test
    public void returnToForegroundSendsResumedStart() {
        awaitEvent("st_device_info");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        screen.pause().stop();
        screen.restart().resume();
        // Runs the main-thread tasks due within 500 ms, which the resumed start needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        DataTestSupport.await(() -> CollectorBackend.events("st_app_start").stream()
                .anyMatch(e -> e.get("st_properties_resume").getAsBoolean()), "a resumed st_app_start");
    }

    private void touch() {
        // DOWN, then UP 10 ms later at the same point; the expected st_action order follows this.
        sdk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
        sdk.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10f, 20f, 0));
    }
}
