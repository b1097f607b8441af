package com.elvator.chat.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.star.sdk.network.tools.NConstant;
import com.star.stubs.server.ChatBackend;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the chat module as the app does and points it at the chat stand-in; calls its API by name as ThirdChat does. */
final class ChatTestHelper {
    static Object api;

    private ChatTestHelper() {
    }

    static void setUp() throws Exception {
        Class<?> sdk = Class.forName("com.elvator.chat.sdk.StarChatSdk");
        Object instance = sdk.newInstance();
        sdk.getMethod("initApplication", Application.class).invoke(instance, RuntimeEnvironment.getApplication());
        api = sdk.getMethod("getSdkApi").invoke(instance);
        String base = ChatBackend.start();
        NConstant.IM_GATEWAY_URLS = new String[]{base + "im/"};
        NConstant.OPEN_GATEWAY_URLS = new String[]{base + "open/"};
        NConstant.AUTH_TOKEN = null;
        call("onDestroy");
    }

    /** Calls the API method of that name, as ThirdChat does by reflection. */
    static Object call(String name, Object... args) throws Exception {
        for (Method m : api.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(api, args);
        }
        throw new NoSuchMethodException(name);
    }

    /** A listener of the named interface built as ThirdChat builds its proxies; each call lands in calls as [method, args...]. */
    static Object listener(String iface, List<Object[]> calls) throws ClassNotFoundException {
        Class<?> type = Class.forName("com.elvator.chat.sdk.common.listener." + iface);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            // ThirdChat reads args[0] of every call it gets.
            call.add(args[0]);
            for (int i = 1; i < args.length; i++) call.add(args[i]);
            calls.add(call.toArray());
            return null;
        });
    }

    /** Runs the main looper until cond holds (at most 5 s). */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
