package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.star.stubs.server.PlatformBackend;
import com.star.union.starunion.act.StarLinkPayResultAct;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Products with the cache replayed on failure, a Google purchase, the checkstand pay with its redirect screen, the fast-click guard. */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {
    /**
     * Game-side product id; each test maps it to the store id store_gem_1 with addProduct.
     */
    private static final String GEMS = "{\"storeName\":\"GooglePlay\",\"productIdList\":[\"gem_1\"]}";

    @After
    public void tearDown() {
        // BillingClient test products and approvals are static. They are reset after each test and
        // again before tests that add their own.
        BillingClient.resetTest();
        BridgeHarness.quit();
    }

    @Test
    public void failedProductQueryReplaysTheLastGoodList() throws Exception {
        BillingClient.resetTest();
        // 990000 micros is 0.99 USD.
        BillingClient.addTestProduct("store_gem_1", BillingClient.ProductType.INAPP, "Gems", 990000L, "USD");
        BridgeHarness h = new BridgeHarness().init();
        PlatformBackend.addProduct("gem_1", "store_gem_1");
        h.loginTourist();
        h.activity.requestSkuDetails(GEMS);
        JSONObject listed = h.await("onStarSkuSuccess");
        assertEquals("gem_1", listed.getJSONArray("data").getJSONObject(0).getString("productId"));

        // Only the next product request fails. The bridge must still answer onStarSkuSuccess, with
        // the last good list.
        PlatformBackend.failNext("operation-api/app/payment/product/cp", 500);
        h.activity.requestSkuDetails(GEMS);
        JSONObject replayed = h.await("onStarSkuSuccess");
        // event_name is dropped from both, so only the rest of the two answers must match exactly.
        listed.remove("event_name");
        replayed.remove("event_name");
        assertEquals(listed.toString(), replayed.toString());
    }

    @Test
    public void approvedGooglePurchaseIsVerifiedAndReported() throws Exception {
        BillingClient.resetTest();
        BillingClient.addTestProduct("store_gem_1", BillingClient.ProductType.INAPP, "Gems", 990000L, "USD");
        // Approved before init, so requestPay runs to the end without user input.
        BillingClient.approveTestPurchase("store_gem_1");
        BridgeHarness h = new BridgeHarness().init();
        PlatformBackend.addProduct("gem_1", "store_gem_1");
        h.loginTourist();
        h.activity.requestPay("gem_1", "cp-1", "server-1", "role-1");
        JSONObject checked = new JSONObject(h.await("onStarCheckOrderResult").getString("object"));
        // The order is verified on the server before onStarPaySuccess is awaited.
        assertEquals("verified", PlatformBackend.order(checked.getString("order_id")));
        assertEquals(20000, h.await("onStarPaySuccess").getInt("code"));
    }

    @Test
    public void checkstandPayEndsOnTheRedirectScreen() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        long account = h.loginTourist();
        h.activity.updateUserInfo("en", String.valueOf(account), "cp-1", "role-1", "server-1", "Hero", "", "");
        h.activity.launchStarPay("{\"channel\":\"PUBLISHCENTER\",\"cp_product_id\":\"gem_1\",\"cp_order_id\":\"cp-9\","
                + "\"price\":\"0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}");
        Intent[] browser = new Intent[1];
        BridgeHarness.until(() -> (browser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                () -> "the checkstand page");
        Uri page = browser[0].getData();
        // The order id is the last path segment of the checkstand URL.
        String order = page.getPath().substring(page.getPath().lastIndexOf('/') + 1);
        Uri redirect = Uri.parse(page.getQueryParameter("redirect_uri"));
        // Without its query, the redirect must equal the app's own pay redirect URI.
        assertEquals(StarLinkPayResultAct.getPayRedirectUri(h.activity), redirect.buildUpon().clearQuery().build().toString());

        // Plays the browser's return for that order with fin_status 1. The result activity must
        // finish at once and report success to the game.
        Uri back = redirect.buildUpon().appendQueryParameter("sys_order_id", order).appendQueryParameter("fin_status", "1").build();
        StarLinkPayResultAct result = Robolectric.buildActivity(StarLinkPayResultAct.class,
                new Intent(Intent.ACTION_VIEW, back)).create().get();
        assertTrue(result.isFinishing());
        assertEquals(20000, h.await("onStarCheckstandPaySuccess").getInt("code"));
    }

    @Test
    public void walletPayBeforeLoginFailsAndClosesTheSpinner() {
        BridgeHarness h = new BridgeHarness().init();
        h.activity.iptCoinsPay("gem_1", "cp-1", "server-1", "role-1");
        // The spinner shows synchronously and must close once the call fails for lack of login.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        BridgeHarness.until(() -> !ShadowDialog.getLatestDialog().isShowing(), () -> "the spinner closed");
    }

    @Test
    public void secondTapWithinEightSecondsIsRefused() {
        // The first call's answer is ignored; it only sets the last-click time that the second
        // call is measured against.
        StarUnityActivity.isFastClick();
        assertTrue(StarUnityActivity.isFastClick());
    }
}
