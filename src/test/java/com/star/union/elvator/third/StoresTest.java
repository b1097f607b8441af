package com.star.union.elvator.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.flexionmobile.fdk.FLX;
import com.star.stubs.server.PlatformBackend;
import com.star.union.network.plugin.interfaces.OnPayListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The other stores as the bridge calls them: Flexion, AppCoins (coinsPay), the AppCoins wallet (iptCoinsPay) and Unity Ads init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoresTest {
    /**
     * Flexion's own verify path, apart from Google's; its count must reach exactly 1.
     */
    private static final String FLX_VERIFY = "operation-api/app/payment/flexion/verify";
    private final ChannelHarness h = new ChannelHarness();
    private final OnPayListener pay = h.recorder(OnPayListener.class);

    @Test
    public void flexionProductsAreListedAndAPurchaseIsConsumedAndVerified() {
        FLX.addTestProduct("flx_gem", "inapp", "Gem", 990000, "USD");
        ThirdFlx.getInstance().init(h.activity, pay);
        // An id the store doesn't know is left out of the list rather than failing the load.
        ThirdFlx.getInstance().loadProductDetail(Arrays.asList("flx_gem", "flx_unknown"));
        String skus = (String) h.await("loadSkuSuccess")[1];
        assertTrue(skus, skus.contains("\"productId\":\"flx_gem\"") && !skus.contains("flx_unknown"));

        // Verification needs a logged-in account and a platform order waiting for it.
        h.login();
        h.platformOrder();
        FLX.approveTestPurchase("flx_gem");
        ThirdFlx.getInstance().startPay("flx_gem", "inapp", "role1", "srv1", "cp-flx-1", "ext", "USD", 0.99);
        // Verification is asynchronous, so wait for its request. noStoredVerifications then keeps
        // a stored retry out of later tests.
        ChannelHarness.until(() -> "flexion verification", () -> PlatformBackend.requests(FLX_VERIFY) == 1);
        h.noStoredVerifications();
        // Nothing else may be recorded for this flow.
        assertEquals("", h.names());
    }

    @Test
    public void flexionPurchasesLeftUnconsumedAreVerifiedWhenRequeried() {
        FLX.addTestProduct("flx_old", "inapp", "Old", 990000, "USD");
        // The payload lists startPay's arguments in startPay's order, as a purchase made through
        // startPay would carry them.
        FLX.addTestPurchase("flx_old", "role1,srv1,cp-flx-0,ext,USD,0.99");
        h.login();
        h.platformOrder();
        // Init comes after login and order, so the requery finds a matching order.
        ThirdFlx.getInstance().init(h.activity, pay);
        ThirdFlx.getInstance().queryPurchasesAsync();
        ChannelHarness.until(() -> "flexion verification", () -> PlatformBackend.requests(FLX_VERIFY) == 1);
        h.noStoredVerifications();
    }

    @Test
    public void flexionPurchaseTheUserCancelsFailsThePay() {
        FLX.addTestProduct("flx_cancel", "inapp", "Gem", 990000, "USD");
        ThirdFlx.getInstance().init(h.activity, pay);
        // Nothing is approved, so the purchase ends as a cancel and is reported as payFailed with
        // 3002.
        ThirdFlx.getInstance().startPay("flx_cancel", "inapp", "role1", "srv1", "cp-flx-2", "ext", "USD", 0.99);
        assertEquals(3002, h.await("payFailed")[1]);
    }

    @Test
    public void appCoinsProductsAreListedAndAPurchaseIsVerifiedThenPaid() throws Exception {
        h.login();
        PlatformBackend.addProduct("gem_c", "catappult.gem");
        AppcoinsBillingClient.addTestSku("catappult.gem", "Gem", 990000, "USD");
        // AppCoins starts from the Application, not the activity.
        ThirdIBT.getInstance().onCreate(RuntimeEnvironment.getApplication());
        ThirdIBT.getInstance().queryAllSkuDetails("gem_c");
        String skus = (String) h.await("loadSkuSuccess")[1];
        assertTrue(skus, skus.contains("\"productId\":\"gem_c\""));

        AppcoinsBillingClient.approveTestPurchase("catappult.gem");
        ThirdIBT.getInstance().startPay(h.activity, "srv1", "role1", "gem_c", "", "cp-c1", pay);
        // payComplete carries the order JSON with the game's order id; paySuccess follows the
        // verification.
        assertEquals("cp-c1", new JSONObject((String) h.await("payComplete")[1]).getString("cp_order_id"));
        h.await("paySuccess");
        assertEquals(1, PlatformBackend.requests("sdk-gateway/app/payment/catappult/verify"));
    }

    @Test
    public void walletPayOpensTheOrdersPaymentUrlAndOnlyTheWalletResultCompletesIt() {
        h.login();
        ThirdCoins.getInstance().startOneStepPayment(h.activity, "cp-9", "srv1", "role1", "gem_1", 1, "CATAPPULT", "", 0, "", pay);
        ChannelHarness.until(() -> "wallet opened", () -> org.robolectric.Shadows.shadowOf(h.activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult wallet = h.started();
        // The wallet is started under 10003, and only that request code is handled.
        assertEquals(10003, wallet.requestCode);
        // The wallet opens the order's checkstand page.
        assertTrue(wallet.intent.getDataString(), wallet.intent.getDataString().contains("/checkstand/O"));

        // A result under another request code is ignored: nothing recorded.
        ThirdCoins.getInstance().onActivityResult(64206, Activity.RESULT_OK, null);
        assertEquals("", h.names());
        // Even a canceled wallet result completes the pay.
        ThirdCoins.getInstance().onActivityResult(10003, Activity.RESULT_CANCELED, null);
        h.await("payComplete");
    }

    @Test
    public void unityAdsInitReportsToTheListener() {
        ThirdUnityAds.getInstance().init(h.activity, "1234567", true, true);
        // Each init reports on its own, so each needs its own await.
        assertEquals(20000, h.await("unityAdsInitResult")[1]);
        // An empty game id must come back with a code other than the one above.
        ThirdUnityAds.getInstance().init(h.activity, "", true, true);
        assertEquals(119014, h.await("unityAdsInitResult")[1]);
    }
}
