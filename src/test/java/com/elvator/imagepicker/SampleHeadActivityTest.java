package com.elvator.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SampleHeadActivityTest {

    private Activity host;
    private final List<String> results = new ArrayList<>();
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(String path, Uri uri) {
            // Tests split this on colons: r[1] is the saved file's path and r[2] the URI
            // authority.
            results.add("result:" + path + ":" + uri.getAuthority());
        }

        @Override
        public void onRefuse(int code, String msg) {
            results.add("refuse:" + msg);
        }

        @Override
        public void onCancel(String msg) {
            results.add("cancel:" + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Must run before the host is built, so that its new data folders are the roots
        // FileProvider reads.
        FileProviderCache.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the picker as the bridge does (type 1 album, 2 camera) and returns its screen. */
    private SampleHeadActivity start(int w, int h, int type) {
        SampleHeadActivity.start(host, w, h, type, listener);
        // The static helper only records the start intent; it is rebuilt here as the real picker
        // screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SampleHeadActivity.class, started).setup().get();
    }

    @Test
    public void pickedPictureIsScaledSavedAndHandedBack() throws Exception {
        File source = new File(host.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A 400 x 300 source against a 150 x 120 request: the saved file must have exactly the
            // requested size, even though 4:3 and 5:4 differ.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SampleHeadActivity picker = start(150, 120, 1);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // Answers the album request as if the user picked this file.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        assertEquals(1, results.size());
        String[] r = results.get(0).split(":");
        assertEquals("result", r[0]);
        // The handed-back URI comes from the app's FileProvider, whose authority is the package
        // name plus ".fileprovider".
        assertEquals(host.getPackageName() + ".fileprovider", r[2]);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(r[1], bounds);
        assertEquals(150, bounds.outWidth);
        assertEquals(120, bounds.outHeight);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cancelledPickOrRefusedCameraIsReported() {
        SampleHeadActivity album = start(150, 150, 1);
        // A cancelled pick carries no data Intent, and it must still be reported as a cancel.
        shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        SampleHeadActivity camera = start(150, 150, 2);
        // Type 2 asks for the camera permission first; denying it must refuse without starting a
        // camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // Each screen reports exactly once, in the order shown.
        assertEquals(2, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("cancel:"));
        assertTrue(results.get(1), results.get(1).startsWith("refuse:"));
        assertTrue(album.isFinishing() && camera.isFinishing());
    }
}
