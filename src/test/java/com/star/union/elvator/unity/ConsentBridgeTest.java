package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.R;
import com.unity3d.ads.metadata.MetaData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Consent (DMA): openMDA with and without the server's popup, the second confirmation, requestNeedShowDMA, setProtocolState; the consent Unity Ads get. */
@RunWith(RobolectricTestRunner.class)
public class ConsentBridgeTest {
    /**
     * The consent dialog only needs two URLs. These addresses point at the local host, so nothing
     * is loaded from outside.
     */
    private static final String USER = "http://127.0.0.1/terms";
    private static final String PRIVACY = "http://127.0.0.1/privacy";

    @After
    public void tearDown() {
        BridgeHarness.quit();
    }

    /**
     * Waits for the next dma_auth_result message and returns its data object; each openMDA in
     * these tests is followed by one such wait.
     */
    private static JSONObject result(BridgeHarness h) throws Exception {
        return h.await("dma_auth_result").getJSONObject("data");
    }

    /**
     * Clicks a view in the latest dialog and requires that the click closed it. A dialog that
     * stays open fails here, not at a later wait.
     */
    private static void tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void consentAskedByTheServerIsShownAnsweredAndReported() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // The server asks for consent for this region, so need_show_dma is true and openMDA shows
        // the dialog instead of answering at once.
        PlatformBackend.setConsent(true, "Germany", "DE");
        h.activity.requestNeedShowDMA();
        assertEquals(true, h.await("need_show_result").getJSONObject("data").getBoolean("need_show_dma"));

        h.activity.openMDA(USER, PRIVACY, false);
        BridgeHarness.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), () -> "consent dialog");
        tap(R.id.txt_agree);
        JSONObject agreed = result(h);
        assertEquals(1, agreed.getInt("ad_storage"));
        assertEquals(1, agreed.getInt("step"));
        // Exactly one report after agreeing; setProtocolState below must bring the count to 2.
        BridgeHarness.until(() -> PlatformBackend.requests("report") == 1, () -> "dma_auth report");

        h.activity.requestNeedShowDMA();
        // Once an answer is stored, the server popup is no longer asked for.
        assertEquals(false, h.await("need_show_result").getJSONObject("data").getBoolean("need_show_dma"));
        h.activity.setProtocolState(false, false, false, false);
        BridgeHarness.until(() -> PlatformBackend.requests("report") == 2, () -> "setProtocolState report");
    }

    @Test
    public void noPopupCountsAsGranted() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // No setConsent here, so the answer comes without any tap: everything granted, with step
        // 0.
        h.activity.openMDA(USER, PRIVACY, false);
        JSONObject granted = result(h);
        assertEquals(1, granted.getInt("analytice_storage"));
        assertEquals(0, granted.getInt("step"));
    }

    @Test
    public void decliningTwiceIsFinal() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        PlatformBackend.setConsent(true, "Germany", "DE");
        // With true as the last argument, the first cancel opens a second confirmation, and only
        // the second cancel declines (values 2, step 2).
        h.activity.openMDA(USER, PRIVACY, true);
        BridgeHarness.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), () -> "consent dialog");
        tap(R.id.txt_cancel);
        // getLatestDialog is now the confirmation, since tap has already proved the first dialog
        // closed.
        BridgeHarness.until(() -> ShadowDialog.getLatestDialog().isShowing(), () -> "second confirmation");
        tap(R.id.txt_cancel);
        JSONObject declined = result(h);
        assertEquals(2, declined.getInt("ad_user_data"));
        assertEquals(2, declined.getInt("step"));
    }

    @Test
    public void unityAdsGetTheStoredConsentNotTheTestFlag() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        // committed is static and outlives a test, so it is cleared before this test's commits are
        // checked.
        MetaData.committed.clear();
        h.activity.initUnityAds("1234567", true, false);
        assertEquals(20000, h.await("starUnityAdsInitResult").getInt("code"));
        // The true passed to initUnityAds does not become consent; with no stored answer, "false"
        // is committed.
        assertEquals("false", MetaData.committed.get("privacy.consent"));

        h.activity.openMDA(USER, PRIVACY, false);
        // The result itself is ignored. Waiting for it makes sure the granted consent is stored
        // before the next initUnityAds reads it.
        result(h);
        h.activity.initUnityAds("1234567", false, false);
        h.await("starUnityAdsInitResult");
        assertEquals("true", MetaData.committed.get("privacy.consent"));
    }
}
