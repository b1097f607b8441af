package com.elvator.chat.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvator.chat.sdk.ui.ChatActivity;
import android.os.Looper;

import com.star.sdk.network.tools.NConstant;
import com.star.stubs.server.ChatBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the chat module as the app does and points it at the chat stand-in; calls its API by name as ThirdChat does. */
public final class ChatTestHelper {
    public static Object api;
    public static ActivityController<ChatActivity> chat;

    private ChatTestHelper() {
    }

    public static void setUp() throws Exception {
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

    /** Gets the chat token as the game's init does, then opens the chat screen by loginCustomer and waits for the conversation. */
    public static ChatActivity openChat() throws Exception {
        List<Object[]> calls = new ArrayList<>();
        call("initConfig", Robolectric.buildActivity(Activity.class).setup().get(), listener("SdkInitCallbackListener", calls));
        waitFor(() -> !calls.isEmpty());
        call("loginCustomer", "1");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = chat.get();
        RecyclerView list = activity.findViewById(R.id.rv_msg);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The row at that position of the conversation, scrolled into view. */
    public static View row(ChatActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_msg);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the row at that position of the conversation. */
    public static void longPress(ChatActivity activity, int position) throws InterruptedException {
        row(activity, position).performLongClick();
        waitFor(() -> true);
    }

    /** Clicks the view with that id in the popup shown last. */
    public static void clickInPopup(int id) throws InterruptedException {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the popup shows itself once laid out
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        content.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** All texts shown under the view, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Calls the API method of that name, as ThirdChat does by reflection. */
    public static Object call(String name, Object... args) throws Exception {
        for (Method m : api.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(api, args);
        }
        throw new NoSuchMethodException(name);
    }

    /** A listener of the named interface built as ThirdChat builds its proxies; each call lands in calls as [method, args...]. */
    public static Object listener(String iface, List<Object[]> calls) throws ClassNotFoundException {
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
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) return;
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
