package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.elvator.imagepicker.SampleHeadActivity;
import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Device and misc: copy, getSDKVersion, networkdiagnostics, startAuthRealName, requestPermisson, selectImage; a Play Games cloud save. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBridgeTest {

    @After
    public void tearDown() {
        BridgeHarness.quit();
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        // No init() here: copy and getSDKVersion must work before the SDK is initialized.
        BridgeHarness h = new BridgeHarness();
        assertTrue(h.activity.copy("code-42"));
        ClipboardManager clipboard = (ClipboardManager) h.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // StartTest asserts the same version string, so change both together.
        assertEquals("2.1.0", h.activity.getSDKVersion());
    }

    @Test
    public void networkDiagnosisTracesTheHostLineByLine() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        h.activity.networkdiagnostics(PlatformBackend.start());
        String trace = h.await("OnNetDiagnoFinished").getString("data");
        assertTrue(trace, trace.contains("DNS: 127.0.0.1 -> 127.0.0.1"));
        // Three TCP attempts, each logged with host and port on its own line.
        for (int i = 1; i <= 3; i++) assertTrue(trace, trace.contains("TCP " + i + ": 127.0.0.1:"));
        assertTrue(trace, trace.contains("connected"));
    }

    @Test
    public void realNameScreenClosesBackToTheGame() {
        BridgeHarness h = new BridgeHarness().init();
        h.activity.startAuthRealName("http://127.0.0.1/auth");
        AuthRealNameActivity page = BridgeHarness.next(h.activity, AuthRealNameActivity.class);
        WebView web = page.findViewById(R.id.star_webView_auth_real_name);
        assertEquals("http://127.0.0.1/auth", shadowOf(web).getLastLoadedUrl());
        ((AuthRealNameActivity) shadowOf(web).getJavascriptInterface("StarSdk")).closeAuthRealName();
        // closeAuthRealName, called as the page's script would call it, must reach the game and
        // finish the page.
        h.await("closeAuthRealName");
        assertTrue(page.isFinishing());
    }

    @Test
    public void permissionIsAskedAndPickedPictureComesBackAsCustomHead() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // Request code 7 must reach the system request unchanged, and the permission goes first in
        // the array.
        h.activity.requestPermisson(Manifest.permission.READ_EXTERNAL_STORAGE, 7);
        ShadowActivity.PermissionsRequest asked = shadowOf(h.activity).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // A real 300x300 PNG in the cache dir; the picker result below points at it by file Uri.
        File picture = new File(h.activity.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        h.activity.selectImage("2");
        SampleHeadActivity picker = BridgeHarness.next(h.activity, SampleHeadActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // Answers the picker's own request with the file. The game then gets, under customHead, a
        // path that must exist as a file.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JSONObject head = h.await("customHead");
        assertTrue(head.toString(), new File(head.getString("data")).isFile());
    }

    @Test
    public void cloudSaveKeepsTheGamesDataAsItsContent() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // Description and content are kept apart: the write reports the description back, and the
        // read returns the content as the same JSON string.
        h.activity.gpgCloudSaveWrite("slot1", "Level 7", "{\"level\":7}");
        JSONObject written = h.await("starGPGGamesResult").getJSONObject("data");
        assertEquals("Level 7", new JSONObject(written.getString("payload")).getString("description"));
        h.activity.gpgCloudSaveRead("slot1");
        JSONObject read = h.await("starGPGGamesResult").getJSONObject("data");
        assertEquals("{\"level\":7}", new JSONObject(read.getString("payload")).getString("content"));
    }
}
