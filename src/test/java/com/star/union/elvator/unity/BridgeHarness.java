package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvator.imagepicker.FileProviderCache;
import com.star.sdk.data.StarDataSdk;
import com.star.sdk.data.network.ThreadPoolManager;
import com.star.sdk.network.tools.NConstant;
import com.star.stubs.server.ChatBackend;
import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.third.ThirdGoogle;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.SdkHarness;
import com.unity3d.player.UnityPlayer;

import kotlin.Unit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Does Unity's part for the bridge tests: starts the manifest's launcher on a fresh SDK (as a new process
 * would have it), names the game object, points the SDK at the platform stand-in after requestABServer,
 * and reads the messages that reach Unity.
 */
final class BridgeHarness {
    static final String GAME = "Game";
    final ActivityController<? extends StarUnityActivity> controller;
    final StarUnityActivity activity;

    /** Launches the launcher with the manifest's launch intent plus the given data and extras. */
    BridgeHarness(Intent extra) {
        // Reset before the launcher is built, so its create sees a never-initialized SDK.
        reset();
        PlatformBackend.reset();
        UnityPlayer.messages.clear();
        try {
            FileProviderCache.clear();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The manifest's launch intent decides which launcher class is built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (extra != null) {
            // Only data and extras are copied; the extra's action and flags are ignored.
            launch.setData(extra.getData());
            if (extra.getExtras() != null) launch.putExtras(extra.getExtras());
        }
        try {
            // The launcher must be a StarUnityActivity subclass; asSubclass throws otherwise.
            Class<? extends StarUnityActivity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(StarUnityActivity.class);
            controller = Robolectric.buildActivity(launcher, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        activity = controller.get();
        // Every message to Unity is prefixed with this name, which parse checks.
        activity.setUnityGameObjectName(GAME);
        // The chat stand-in takes the place of the chat module's gateways (read from its config at app start).
        String chat = ChatBackend.start();
        NConstant.IM_GATEWAY_URLS = new String[]{chat + "im/"};
        NConstant.OPEN_GATEWAY_URLS = new String[]{chat + "open/"};
        // Cleared so no chat token from an earlier test is sent.
        NConstant.AUTH_TOKEN = null;
    }

    BridgeHarness() {
        this(null);
    }

    /** requestABServer, the stand-in pointed at, requestInit; waits for onInitSuccess. */
    BridgeHarness init() {
        activity.requestABServer("Beta");
        PlatformBackend.pointSdk();
        activity.requestInit("1001", "1", false);
        await("onInitSuccess");
        return this;
    }

    /** Guest login; returns the account id that came back to Unity. */
    long loginTourist() {
        activity.requestLogin("tourist");
        // optLong gives 0 when the account id is missing.
        return await("onStarLoginSuccess").optJSONObject("object").optLong("account_id");
    }

    /** Waits for the next message to Unity with that event name, consumes it and returns its JSON. */
    JSONObject await(String event) {
        // A one-element array, as the lambda can't assign a local.
        JSONObject[] found = new JSONObject[1];
        until(() -> {
            for (String line : UnityPlayer.messages) {
                JSONObject json = parse(line);
                if (event.equals(json.optString("event_name"))) {
                    // The message is consumed, so waiting twice for one event needs two messages.
                    // The loop returns right after the removal, so the iterator is never advanced
                    // past it.
                    UnityPlayer.messages.remove(line);
                    found[0] = json;
                    return true;
                }
            }
            return false;
        }, () -> event + " among " + UnityPlayer.messages);
        return found[0];
    }

    private static JSONObject parse(String line) {
        String prefix = GAME + ".StarNativeBack: ";
        // indexOf 0 means the line starts with the prefix; any other message fails the test.
        assertEquals("message to the game object's StarNativeBack", 0, line.indexOf(prefix));
        try {
            return new JSONObject(line.substring(prefix.length()));
        } catch (Exception e) {
            throw new AssertionError(line, e);
        }
    }

    /** The next activity that from started, of that type, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 5 seconds. */
    static void until(BooleanSupplier condition, java.util.function.Supplier<String> what) {
        // Arguments are swapped relative to SdkHarness.until.
        SdkHarness.until(what, condition);
    }

    /**
     * The app quits at the end of a test: the data SDK (started by requestInit for the checkstand's reports)
     * stops its retry timers, and its queued database work finishes inside the test; Google billing's
     * product and purchase state goes with the process; then reset().
     */
    static void quit() {
        // Stops the data SDK's retry timers before the next test starts.
        StarDataSdk.getSdkApi().onActivityDestroyed();
        CountDownLatch done = new CountDownLatch(1);
        // A marker task on the DB executor; once it runs, the work queued before it has been
        // reached.
        ThreadPoolManager.INSTANCE.executeDB(() -> {
            done.countDown();
            return Unit.INSTANCE;
        });
        try {
            // The await's result is ignored: after 5 seconds quit goes on regardless.
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        try {
            // Clearing the ThirdGoogle singleton makes the next getInstance start with no billing
            // state.
            Field google = ThirdGoogle.class.getDeclaredField("instance");
            google.setAccessible(true);
            google.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        reset();
    }

    /**
     * The SDK is a process-wide singleton that inits once: forget its init, account and listeners, as a new
     * process would have them (also called after each test, for the tests that come next).
     */
    static void reset() {
        ElvaTorSDK sdk = ElvaTorSDK.getInstance();
        try {
            // initialized goes back to false and accountInfo to null, as in a new process.
            for (String name : new String[]{"initialized", "accountInfo"}) {
                Field field = ElvaTorSDK.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(sdk, name.equals("initialized") ? Boolean.FALSE : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Recorders from an earlier test must not receive this test's events.
        sdk.getElvaTorListeners().clear();
    }
}
