package com.star.union.planetant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.star.sdk.data.StarDataSdk;
import com.star.sdk.network.tools.NConstant;
import com.star.stubs.server.ChatBackend;
import com.star.stubs.server.CollectorBackend;
import com.star.stubs.server.PlatformBackend;
import com.star.stubs.server.TwitterBackend;
import com.star.union.elvator.Utils.TwitterOauth;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does Unity's part: starts the app as its manifest does, then calls bridge methods by name with string
 * arguments, one call a line from the file named by -Dcalls, and prints every message that comes back to
 * Unity. A line is a method name and its arguments separated by spaces; an argument that holds spaces goes
 * in single quotes. Lines starting with # are skipped.
 * Run: mvn -q test -Dtest=UnityStart -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    @Test
    public void run() throws Exception {
        // Uses the launcher activity declared in the manifest, as a device would start the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume before any bridge call is
        // made.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The chat stand-in takes the place of the chat module's gateways.
        String chat = ChatBackend.start();
        NConstant.IM_GATEWAY_URLS = new String[]{chat + "im/"};
        NConstant.OPEN_GATEWAY_URLS = new String[]{chat + "open/"};
        // The token endpoint stand-in takes the place of Twitter's, so Twitter sign-in can finish.
        TwitterOauth.TOKEN_URL = TwitterBackend.start();
        // The collector stand-in takes the place of the data SDK's default channel.
        String key = "00112233445566778899aabbccddeeff";
        StarDataSdk.getSdkApi().init(activity.getApplication(), CollectorBackend.start("example-id", "example-secret", key),
                "example-id", "example-secret", key, "player-1");
        // Without -Dcalls, the file examples/calls.txt is read.
        try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("calls", "examples/calls.txt")))) {
            for (String line; (line = in.readLine()) != null; ) {
                List<String> words = split(line.trim());
                if (words.isEmpty() || words.get(0).startsWith("#")) continue;
                System.out.println("> " + line.trim());
                // Counted before the call, so settle waits only for messages that this line
                // causes.
                int before = UnityPlayer.messages.size();
                try {
                    Object result = call(activity, words.get(0), words.subList(1, words.size()));
                    // The platform stand-in takes the place of the environment's servers.
                    if (words.get(0).equals("requestABServer")) PlatformBackend.pointSdk();
                    if (result != null) System.out.println("< " + result);
                } catch (Exception e) {
                    // Reflection wraps exceptions thrown by the bridge, so the cause is printed. A
                    // failing line does not stop the lines after it.
                    System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
                }
                settle(before);
            }
        }
    }

    /** Runs the main looper until no new message has reached Unity for a second (at most 15 s). */
    private static void settle(int before) throws InterruptedException {
        // Stops after one quiet second, or after 15 s if messages keep arriving. For example, a
        // message every 0.9 s keeps the wait going until the 15 s cap.
        long end = System.currentTimeMillis() + 15000, quietSince = System.currentTimeMillis();
        int seen = before;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            // idleFor also moves the looper clock forward 100 ms, so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            if (UnityPlayer.messages.size() != seen) {
                seen = UnityPlayer.messages.size();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static Object call(Activity target, String name, List<String> args) throws Exception {
        // The first public method with this name and argument count is used. Among overloads with
        // the same count, the choice follows getMethods order, which is not fixed.
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) values[i] = convert(args.get(i), types[i]);
            return m.invoke(target, values);
        }
        throw new NoSuchMethodException(name + " with " + args.size() + " arguments");
    }

    private static Object convert(String s, Class<?> type) {
        // An argument that does not parse throws here; run() prints it as a failed line.
        // parseBoolean gives false for any text other than "true", in any case.
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        // Any other parameter type receives the raw string. invoke then fails on a type mismatch.
        return s;
    }

    /**
     * Quote marks are dropped and only switch whitespace splitting on and off. For example, a 'b
     * c' '' gives [a, b c, ""]. An unclosed quote takes in the rest of the line.
     */
    private static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
                // Starting a word at the quote is what lets '' give an empty argument.
                if (word == null) word = new StringBuilder();
            } else if (Character.isWhitespace(c) && !quoted) {
                if (word != null) words.add(word.toString());
                word = null;
            } else {
                if (word == null) word = new StringBuilder();
                word.append(c);
            }
        }
        // The last word has no whitespace after it, so it is added here.
        if (word != null) words.add(word.toString());
        return words;
    }
}
