package com.star.union.elvator.third;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.PlayGamesSdk;
import com.star.stubs.server.PlatformBackend;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.SdkHarness;
import com.star.union.network.listener.IElvaTorListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts the SDK as the bridge does (attachBaseContext, setListener, setTServer, init) against the platform
 * stand-in, with Play Games initialised as the Application does, and records every call made to the SDK's
 * listener and to the listeners handed out by {@link #recorder}.
 */
public final class ChannelHarness {
    private static volatile boolean initDone;
    public final List<Object[]> calls = new ArrayList<>();
    public final ElvaTorSDK sdk = ElvaTorSDK.getInstance();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public ChannelHarness() {
        PlatformBackend.reset();
        PlayGamesSdk.initialize(RuntimeEnvironment.getApplication());
        sdk.attachBaseContext(RuntimeEnvironment.getApplication());
        sdk.getElvaTorListeners().clear();
        sdk.setListener(recorder(IElvaTorListener.class));
        sdk.setTServer("Beta");
        PlatformBackend.pointSdk();
        sdk.init(activity, 1001, 1);
        until(() -> "onInit", () -> initDone || initialized());
    }

    /** The network tests' harness keeps the one onInit answer too; it is handed on when this harness saw it. */
    private static void shareInit(Object[] call) {
        try {
            java.lang.reflect.Field f = Class.forName("com.star.union.network.SdkHarness").getDeclaredField("initResult");
            f.setAccessible(true);
            f.set(null, call);
        } catch (ReflectiveOperationException ignored) {
            // that harness is not on the class path
        }
    }

    /** The SDK reports onInit once per process; a test class run earlier may have seen it. */
    private boolean initialized() {
        try {
            java.lang.reflect.Field f = ElvaTorSDK.class.getDeclaredField("initialized");
            f.setAccessible(true);
            return f.getBoolean(sdk);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A listener of the given interface that records each call as {name, args...}. */
    public <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return type.getSimpleName();
            }
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            if (method.getName().equals("onInit")) {
                initDone = true;
                shareInit(call);
            }
            synchronized (calls) {
                calls.add(call);
            }
            return null;
        }));
    }

    /** Waits for the next call of that name, consumes it and returns {name, args...}. */
    public Object[] await(String name) {
        Object[][] found = new Object[1][];
        until(() -> name + " among " + names(), () -> {
            synchronized (calls) {
                for (Object[] call : calls) {
                    if (call[0].equals(name)) {
                        calls.remove(call);
                        found[0] = call;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Names of the calls recorded and not yet consumed, after the main looper has run. */
    public String names() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        synchronized (calls) {
            for (Object[] call : calls) sb.append(call[0]).append(' ');
        }
        return sb.toString().trim();
    }

    /** Guest account id. */
    public long login() {
        sdk.buildAccount(false);
        return ((com.star.union.network.entity.response.AccountInfo) await("loginSuccess")[2]).getAccount_id();
    }

    /** Waits until the SDK holds no stored order verification to re-send (they outlive a test). */
    public void noStoredVerifications() {
        until(() -> "stored verifications sent", () -> com.star.union.network.sqlite.SQLiteDB
                .getInstance(RuntimeEnvironment.getApplication()).selectLogs(1).getLogId() == 0);
    }

    /** A platform order waiting for its verification, as the store pays only for an order the platform made. */
    public void platformOrder() {
        sdk.buildOrder("cp-order", "srv1", "role1", "gem_1", 1, "GOOGLE", "$0.99", 990000, "USD",
                recorder(com.star.union.network.plugin.interfaces.OnBuildOrderListener.class));
        await("success");
    }

    /** The next activity the activity started for a result, handed back as its result (how sign-in stand-ins answer). */
    public ShadowActivity.IntentForResult started() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) throw new AssertionError("no activity started for result");
        return started;
    }

    public Intent startedIntent() {
        return started().intent;
    }

    /** Runs the main looper until the condition holds, for at most 5 seconds. */
    public static void until(Supplier<String> what, BooleanSupplier condition) {
        SdkHarness.until(what, condition);
    }
}
