package com.star.sdk.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;
import com.star.sdk.data.network.ThreadPoolManager;
import com.star.sdk.data.sqlite.SQLiteDB;
import com.star.stubs.server.CollectorBackend;
import com.star.union.network.SdkHarness;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

/** Starts the data SDK the way ThirdData does, against the collector stand-in, and waits for what arrives. */
final class DataTestSupport {
    static final String APP_SECRET = "test-app-secret";
    static final String AES_SECRET = "00112233445566778899aabbccddeeff";
    static final String DISTINCT_ID = "player-1";
    private static String baseUrl;
    private static String secretId;
    private static int runs;

    private DataTestSupport() {
    }

    /** Serves a fresh collector and initialises the SDK on it, in an app that was just installed. */
    static StarDataManage start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 1000L;
        // A new secret id for each test: the collector refuses what SDKs of earlier tests still send.
        secretId = "test-secret-" + ++runs;
        // The same three secrets go to both the collector and the SDK, so the two only have to
        // match.
        baseUrl = CollectorBackend.start(secretId, APP_SECRET, AES_SECRET);
        return processStart();
    }

    /** The app quits and starts again; the collector's kept events are cleared. */
    static StarDataManage restart() throws Exception {
        // Events are cleared only after the quit, so that a test reads what the new start sends.
        quit();
        CollectorBackend.events.clear();
        return processStart();
    }

    /** As in a new process: the SDK singleton and its database cache are dropped, then ThirdData's init. */
    private static StarDataManage processStart() throws Exception {
        // Both statics must be dropped, or getSdkApi returns the old instance and the map keeps
        // databases from earlier files.
        Field instance = StarDataManage.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field dbs = SQLiteDB.class.getDeclaredField("sqliteDBMap");
        dbs.setAccessible(true);
        ((Map<?, ?>) dbs.get(null)).clear();
        StarDataManage sdk = StarDataSdk.getSdkApi();
        sdk.init(RuntimeEnvironment.getApplication(), baseUrl, secretId, APP_SECRET, AES_SECRET, DISTINCT_ID);
        return sdk;
    }

    /**
     * Waits until the SDK's network and database threads are idle, so that no work of this test reaches the
     * next one (its database cache would keep this test's files).
     */
    static void settle() throws Exception {
        Field field = ThreadPoolManager.class.getDeclaredField("ioExecutor");
        field.setAccessible(true);
        ThreadPoolExecutor io = (ThreadPoolExecutor) field.get(ThreadPoolManager.INSTANCE);
        // Checked twice around a 20 ms pause: work that queues more work just after the first
        // check fails the second check, and the wait goes on.
        await(() -> flushDb() && io.getActiveCount() == 0 && pause() && io.getActiveCount() == 0 && flushDb(), "the SDK idle");
    }

    private static boolean pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Turned into an error so that the test fails instead of waiting on.
            throw new AssertionError(e);
        }
        return true;
    }

    /** The app's last activity ends: st_app_end goes out and the retry timer stops. */
    static void quit() {
        StarDataSdk.getSdkApi().onActivityDestroyed();
    }

    static List<JsonObject> awaitEvents(String name, int count) {
        // At least count events; any beyond that are not rejected here.
        await(() -> CollectorBackend.events(name).size() >= count, count + " × " + name);
        return CollectorBackend.events(name);
    }

    static JsonObject awaitEvent(String name) {
        return awaitEvents(name, 1).get(0);
    }

    static void await(BooleanSupplier condition, String what) {
        SdkHarness.until(() -> what, condition);
    }

    /** Waits until the database writes queued so far are done. */
    static boolean flushDb() {
        CountDownLatch done = new CountDownLatch(1);
        // Queued behind the earlier database tasks, so its countdown means they ran, if that
        // executor runs tasks in order.
        ThreadPoolManager.INSTANCE.executeDB(() -> {
            done.countDown();
            return Unit.INSTANCE;
        });
        try {
            // Gives false after 5 s, which leaves settle's condition false so that it tries again.
            return done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
