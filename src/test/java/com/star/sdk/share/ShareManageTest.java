package com.star.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.elvator.imagepicker.FileProviderCache;
import com.star.sdk.share.utils.SystemShareUtils;
import com.star.union.elvator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareManageTest {

    private Activity activity;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FileProviderCache.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only Facebook is installed, so a VK share is refused as not installed.
        PackageInfo fb = new PackageInfo();
        fb.packageName = SystemShareUtils.PACKAGE_FB;
        shadowOf(activity.getPackageManager()).installPackage(fb);
        // The activity given here is the one that starts the chooser for a result.
        ShareManage.getInstance().init(activity);
    }

    /** Shows the dialog for the channels, then taps the icon of one. */
    private Dialog shareAndPick(int type, String path, String content, int iconId, String... channels) {
        ShareManage.getInstance().share(Arrays.asList(channels), type, path, content,
                (code, msg) -> results.add(code + ":" + msg));
        // The dialog built by share; tapping an icon picks that channel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(iconId).performClick();
        return dialog;
    }

    @Test
    public void chosenChannelGoesToTheSystemShareAndItsResultComesBack() throws Exception {
        File picture = new File(activity.getCacheDir(), "shot.png");
        // An empty file is enough, because only its URI is shared.
        new FileOutputStream(picture).close();
        Dialog dialog = shareAndPick(0, picture.getPath(), "hello", R.id.img_facebook, "facebook", "vk");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_vk).getVisibility());
        // Only the channels passed to share are shown; twitter was not passed.
        assertEquals(View.GONE, dialog.findViewById(R.id.img_twitter).getVisibility());
        // Picking a channel closes the dialog.
        assertFalse(dialog.isShowing());

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The system chooser wraps the real send intent.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SystemShareUtils.PACKAGE_FB, send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".fileprovider", stream.getAuthority());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        ShareManage.getInstance().onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        // A cancelled chooser still reports code 0 with a null message.
        assertEquals(Arrays.asList("0:null"), results);
    }

    @Test
    public void appNotInstalledOrEmptyContentIsRefused() {
        shareAndPick(3, "", "hello", R.id.img_vk, "vk");
        shareAndPick(3, "", "", R.id.img_facebook, "facebook");

        assertEquals(2, results.size());
        // -4 for VK, which is not installed; -1 for empty content, even though Facebook is
        // installed.
        assertEquals("-4", results.get(0).split(":")[0]);
        assertEquals("-1", results.get(1).split(":")[0]);
        // Neither refusal starts the chooser.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
