package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.star.sdk.share.utils.SystemShareUtils;
import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Share: the channels dialog with its result, the server link, sharePic. */
@RunWith(RobolectricTestRunner.class)
public class ShareBridgeTest {

    @After
    public void tearDown() {
        BridgeHarness.quit();
    }

    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        // An empty file is enough; only its path and existence are used.
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void chosenChannelSharesAndItsResultComesBackToTheGame() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        PackageInfo fb = new PackageInfo();
        fb.packageName = SystemShareUtils.PACKAGE_FB;
        // Marks the Facebook package as installed, so the chosen channel sends to it.
        shadowOf(h.activity.getPackageManager()).installPackage(fb);
        h.activity.share("facebook,vk", 0, picture(h.activity).getPath(), "hello");
        ShadowDialog.getLatestDialog().findViewById(R.id.img_facebook).performClick();

        ShadowActivity.IntentForResult chooser = shadowOf(h.activity).getNextStartedActivityForResult();
        // The chooser wraps the send intent in EXTRA_INTENT, and the package is set on that inner
        // intent.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SystemShareUtils.PACKAGE_FB, send.getPackage());
        shadowOf(h.activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // The chooser's result code reaches the game unchanged as code.
        assertEquals(Activity.RESULT_OK, h.await("star_share_result").getInt("code"));
    }

    @Test
    public void serverLinkAndPictureGoToTheSystemChooser() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        h.loginTourist();
        h.activity.share(1, "s1", "r1");
        Intent[] started = new Intent[1];
        // share(1, ...) first asks the server for a link, so the chooser starts later; hence the
        // polling.
        BridgeHarness.until(() -> (started[0] = shadowOf(h.activity).getNextStartedActivity()) != null, () -> "share chooser");
        String link = ((Intent) started[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Only the part up to the last '/' is fixed; the last segment comes from the server.
        assertEquals(PlatformBackend.start() + "share/", link.substring(0, link.lastIndexOf('/') + 1));

        h.activity.sharePic(picture(h.activity).getPath());
        Intent chooser = shadowOf(h.activity).getNextStartedActivityForResult().intent;
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The picture goes out through the app's FileProvider (package name plus ".fileprovider"),
        // not as a file Uri.
        assertEquals(h.activity.getPackageName() + ".fileprovider", stream.getAuthority());
    }
}
