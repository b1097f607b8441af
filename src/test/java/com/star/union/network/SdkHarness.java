package com.star.union.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.games.PlayGamesSdk;
import com.star.stubs.server.PlatformBackend;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.listener.IElvaTorListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Starts the SDK as the bridge does (attachBaseContext, setListener, setTServer, init) against the platform
 * stand-in, with Play Games initialised as the Application does, and records every callback made to its
 * listener and to the listeners handed out by {@link #recorder}.
 */
public class SdkHarness {
    /** The SDK is a process-wide singleton that reports onInit once, so its answer is kept here. */
    static volatile Object[] initResult;
    /**
     * Callbacks can arrive off the test thread, so every access to this list locks it.
     */
    public final List<Object[]> calls = new ArrayList<>();
    public final ElvaTorSDK sdk = ElvaTorSDK.getInstance();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public SdkHarness() {
        PlatformBackend.reset();
        PlayGamesSdk.initialize(RuntimeEnvironment.getApplication());
        sdk.attachBaseContext(RuntimeEnvironment.getApplication());
        // Without this, recorders from earlier tests would still receive callbacks.
        sdk.getElvaTorListeners().clear();
        sdk.setListener(recorder(IElvaTorListener.class));
        sdk.setTServer("Beta");
        PlatformBackend.pointSdk();
        sdk.init(activity, 1001, 1);
        // onInit comes only for the first init in the process. Later harnesses see the kept answer
        // or the private field instead.
        until(() -> "onInit", () -> initResult != null || initialized());
    }

    /** Whether the SDK was initialised in this process by a path that did not pass through a harness. */
    private boolean initialized() {
        try {
            // Reads a private field by name. Renaming it makes every harness fail with an
            // AssertionError.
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
                // These are answered here, not recorded, so the SDK can hold recorders in
                // collections without adding fake calls.
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return type.getSimpleName();
            }
            // args is null for methods with no parameters.
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) System.arraycopy(args, 0, call, 1, args.length);
            if (method.getName().equals("onInit")) initResult = call;
            synchronized (calls) {
                calls.add(call);
            }
            // Works only for interfaces whose methods return void or an object. A primitive return
            // type would make the proxy throw on this null.
            return null;
        }));
    }

    /** Waits for the next call of that name, consumes it and returns {name, args...}. */
    public Object[] await(String name) {
        // A one-element array, because the lambda cannot assign a local variable.
        Object[][] found = new Object[1][];
        until(() -> name + " among " + names(), () -> {
            synchronized (calls) {
                for (Object[] call : calls) {
                    if (call[0].equals(name)) {
                        // Removing during the for-each loop is safe only because the method
                        // returns at once.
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
        // Runs the main looper first, so callbacks posted to the UI thread are listed too.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder sb = new StringBuilder();
        synchronized (calls) {
            for (Object[] call : calls) sb.append(call[0]).append(' ');
        }
        return sb.toString().trim();
    }

    /** Account id of a guest login. */
    public long login() {
        sdk.buildAccount(false);
        // The second argument of loginSuccess is the account.
        return ((AccountInfo) await("loginSuccess")[2]).getAccount_id();
    }

    /** Runs the main looper until the condition holds, for at most 5 seconds. */
    public static void until(Supplier<String> what, BooleanSupplier condition) {
        // The condition is checked before the looper runs. A condition that already holds returns
        // without delivering pending UI callbacks.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what.get());
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the SDK's background threads time to make progress between rounds.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
