package com.elvator.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;
import android.webkit.WebView;

import com.elvator.sdk.web.ui.StarSdkWebActivity;
import com.elvator.sdk.web.utils.ClientConfigUtils;
import com.star.union.elvator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Reaches the web SDK the way ThirdStarWeb does: new StarSdkApi().getSdkApi(), then methods by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h800dp-xxhdpi")
public class StarSdkApiTest {

    /**
     * The WebView shadow only records the address it is given, so the host is never contacted.
     */
    private static final String PAGE = "http://127.0.0.1/questionnaire?id=7";

    private Activity activity;
    private Object api;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reached by class and method name as the caller does, so a rename in the SDK fails here.
        Class<?> c = Class.forName("com.elvator.sdk.web.StarSdkApi");
        api = c.getMethod("getSdkApi").invoke(c.newInstance());
        // The config object keeps its state across tests of one sandbox: start uninitialised.
        Field f = ClientConfigUtils.class.getDeclaredField("appConfig");
        f.setAccessible(true);
        f.set(null, null);
    }

    private void init(Context context) throws Exception {
        // The signature uses boxed Integer; looking it up with int.class would find no method.
        api.getClass().getMethod("init", Context.class, Integer.class, String.class).invoke(api, context, 1, "en");
    }

    private void jumpWeb(String info) throws Exception {
        api.getClass().getMethod("jumpWeb", Context.class, String.class).invoke(api, activity, info);
    }

    /**
     * Sets total RAM on the shadow ActivityManager and returns the callback's three arguments:
     * code, JSON details and level name.
     */
    private Object[] deviceLevel(long ramBytes) throws Exception {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = ramBytes;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);
        Class<?> l = Class.forName("com.elvator.sdk.web.listener.DeviceLevelCallbackListener");
        Object[] got = new Object[3];
        // The listener type is only known by name, so a proxy stands in and keeps
        // deviceLevelCallback's arguments.
        Object listener = Proxy.newProxyInstance(l.getClassLoader(), new Class[]{l}, (p, m, a) -> {
            if (m.getName().equals("deviceLevelCallback")) System.arraycopy(a, 0, got, 0, 3);
            return null;
        });
        api.getClass().getMethod("getDeviceLevel", Context.class, l).invoke(api, activity, listener);
        return got;
    }

    @Test
    public void deviceLevelIsWorkedOutFromRamRomAndScreen() throws Exception {
        // 128 GB of data storage in 4 KB blocks; the screen is 1080 x 2400 px.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 31_250_000, 0, 0);

        // Storage and screen stay fixed, so only RAM moves the level: 8 GB is high, 6 GB middle
        // and 3 GB low.
        Object[] high = deviceLevel(8_000_000_000L);
        assertEquals(0, high[0]);
        assertEquals("high", high[2]);
        // The qualifiers give the screen size: 360dp x 3 = 1080 px wide and 800dp x 3 = 2400 px
        // high at xxhdpi.
        assertTrue((String) high[1], ((String) high[1]).contains("\"resolution\":\"1080x2400\""));

        assertEquals("middle", deviceLevel(6_000_000_000L)[2]);
        assertEquals("low", deviceLevel(3_000_000_000L)[2]);
    }

    @Test
    public void jumpWebOpensTheWebScreenOnTheAddress() throws Exception {
        init(activity);
        // The address goes in the url field of the JSON, and init must have read the client config
        // first.
        jumpWeb("{\"game_id\":1,\"language\":\"en\",\"url\":\"" + PAGE + "\"}");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StarSdkWebActivity.class.getName(), started.getComponent().getClassName());
        StarSdkWebActivity web = Robolectric.buildActivity(StarSdkWebActivity.class, started).setup().get();
        WebView webView = web.findViewById(R.id.star_webView);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void missingConfigLeavesTheModuleUninitialised() throws Exception {
        // A context whose assets hold no starrycloud-client-config.json.
        Context noConfig = new ContextWrapper(activity.getApplication()) {
            @Override
            public AssetManager getAssets() {
                // The system resources hold only framework assets, so the config file is not
                // found.
                return Resources.getSystem().getAssets();
            }

            @Override
            public Context getApplicationContext() {
                // Returns itself so that code reaching for the application context still gets
                // these assets.
                return this;
            }
        };
        init(noConfig);
        // With init failed, no screen may start, whatever the argument is.
        jumpWeb(PAGE);

        assertTrue(!ClientConfigUtils.INSTANCE.isInitClientSuccess());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
