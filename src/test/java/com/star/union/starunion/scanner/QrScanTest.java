package com.star.union.starunion.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.R;
import com.star.union.starunion.scanner.app.QRResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** QR login from ThirdQr.openScanCode: permission, camera frame, sealed payload, authorisation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrScanTest {
    private final QrFlow flow = new QrFlow();

    @Test
    public void scannedCodeConfirmedIsAuthorisedAndCloses() throws Exception {
        // A null key seals with the app's own key.
        QRResultActivity result = flow.scan(flow.seal("scan-1", null));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_root).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.tv_tips).getVisibility());
        result.findViewById(R.id.tv_confirm).performClick();
        QrFlow.until(result::isFinishing);
        assertEquals(1, PlatformBackend.requests(QrFlow.SCAN_PATH));
    }

    @Test
    public void failedAuthorisationShowsFailureAndConfirmCanBeRetried() throws Exception {
        QRResultActivity result = flow.scan(flow.seal("scan-1", null));
        ConnectivityManager connectivity = result.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The current network is kept so it can be restored for the retry below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        result.findViewById(R.id.tv_confirm).performClick();
        // Waits for the toast, because the failure is reported asynchronously.
        QrFlow.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(result.getString(R.string.star_authorizationFailure), ShadowToast.getTextOfLatestToast());
        // After a failure the screen stays open, so confirm can be pressed again.
        assertFalse(result.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        result.findViewById(R.id.tv_confirm).performClick();
        QrFlow.until(result::isFinishing);
        assertEquals(1, PlatformBackend.requests(QrFlow.SCAN_PATH));
    }

    @Test
    public void cancelClosesWithoutRequest() throws Exception {
        QRResultActivity result = flow.scan(flow.seal("scan-1", null));
        result.findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the screen at once, before the looper runs.
        assertTrue(result.isFinishing());
        // Runs anything cancel may have posted, so the count below would include it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PlatformBackend.requests(QrFlow.SCAN_PATH));
    }

    @Test
    public void payloadThatDoesNotOpenShowsFailureOnly() throws Exception {
        // The 16-byte key is the right length for AES, but it is not the app's key, so the payload
        // does not open.
        QRResultActivity result = flow.scan(flow.seal("scan-1", "another-key-0001"));
        TextView tips = result.findViewById(R.id.tv_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(result.getString(R.string.star_authorizationFailure), tips.getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.layout_root).getVisibility());
    }

    @Test
    public void deniedCameraOffersSettingsAndStartsNoScanner() {
        Activity permission = flow.open();
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Consumes the system screen's intent, so the check at the end sees only what follows the
        // denial.
        shadowOf(permission).getNextStartedActivity(); // the system's permission screen
        // Robolectric does not answer the request itself, so the denial is delivered by hand.
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(permission.getString(R.string.star_scanningMustUseCameraPermissions), shadowOf(dialog).getMessage().toString());
        // The negative button closes the step without opening settings or the scanner.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(permission.isFinishing());
        assertNull(shadowOf(permission).getNextStartedActivity());
    }
}
