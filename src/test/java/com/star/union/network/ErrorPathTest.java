package com.star.union.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.star.stubs.server.PlatformBackend;
import com.star.union.network.plugin.interfaces.OnQuerySkuListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the SDK reports when the network or the server fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorPathTest {
    private static final String ACCOUNT = "operation-api/app/account";
    private final SdkHarness h = new SdkHarness();

    @Test
    public void noNetworkFailsWithoutSending() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the SDK fails before sending, so the server sees no account
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        h.sdk.buildAccount(false);
        Object[] failed = h.await("loginFailed");
        assertEquals(ErrorCode.Server.NETWORK_ERROR.code, failed[1]);
        assertEquals(0, PlatformBackend.requests(ACCOUNT));
    }

    @Test
    public void non200FailsTheCallEvenWhenAnAccountExists() {
        h.login();
        // The earlier login shows that a stored account does not hide a failed account call.
        PlatformBackend.failNext(ACCOUNT, 500);
        h.sdk.buildAccount(false);
        assertEquals(ErrorCode.Server.NETWORK_ERROR.code, h.await("loginFailed")[1]);

        // Any non-200, here 502, also maps to NETWORK_ERROR.
        PlatformBackend.failNext("operation-api/app/payment/product/cp", 502);
        h.sdk.loadSkuIds("gem_1", "GooglePlay", h.recorder(OnQuerySkuListener.class));
        assertEquals(ErrorCode.Server.NETWORK_ERROR.code, h.await("failed")[1]);
    }

    @Test
    public void outOfServiceShowsTheNotice() {
        // The notice text comes with a time. Login fails with 403, and the dialog shows the text
        // followed by the formatted time.
        PlatformBackend.setOutOfService("Back at ", 1700000000L);
        h.sdk.buildAccount(false);
        assertEquals(403, h.await("loginFailed")[1]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Back at 2023"));
    }
}
