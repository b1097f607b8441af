package com.star.union.elvator.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.star.stubs.server.PlatformBackend;
import com.star.union.network.ErrorCode;
import com.star.union.network.plugin.interfaces.OnBuildOrderListener;
import com.star.union.network.plugin.interfaces.OnPayListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Google Play products and pay as SuAccount calls ThirdGoogle (loadAllSku, tryPay, orderBusniss, external link). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePayTest {
    /**
     * The platform's verify path; its request count shows whether a purchase reached verification,
     * and how often.
     */
    private static final String VERIFY = "operation-api/app/payment/verify";
    private final ChannelHarness h = new ChannelHarness();
    private final ThirdGoogle google = ThirdGoogle.getInstance();
    private final OnPayListener pay = h.recorder(OnPayListener.class);
    private final long account;

    /**
     * JUnit builds a new instance per test, so this runs before each one. Billing is cleared first
     * so no product or purchase leaks in. The game's gem_1 is then mapped to the store's
     * com.game.gem1 on both the platform and the store.
     */
    public GooglePayTest() {
        BillingClient.resetTest();
        account = h.login();
        google.init(h.activity);
        PlatformBackend.addProduct("gem_1", "com.game.gem1");
        BillingClient.addTestProduct("com.game.gem1", BillingClient.ProductType.INAPP, "Gem", 990000, "USD");
    }

    @Test
    public void productsAreMappedToTheGamesIdsOrFailWhenThePlatformKnowsNone() throws Exception {
        google.loadAllSku(Collections.singletonList("gem_1"));
        JSONObject sku = new JSONObject((String) h.await("loadSkuSuccess")[1]).getJSONArray("data").getJSONObject(0);
        assertEquals("gem_1", sku.getString("productId"));
        assertEquals(990000, sku.getLong("price_amount_micros"));

        // With no product known to the platform, the load fails with PAY_EXCEPTION rather than
        // returning an empty list.
        PlatformBackend.reset();
        google.loadAllSku(Collections.singletonList("gem_2"));
        assertEquals(ErrorCode.Server.PAY_EXCEPTION.code, h.await("loadSkuFailed")[1]);
    }

    @Test
    public void approvedPurchaseIsVerifiedThenPaid() throws Exception {
        // Without an approved purchase the store answers as a cancel, as the next test shows.
        BillingClient.approveTestPurchase("com.game.gem1");
        google.tryPay("cp-1", "srv1", "role1", "gem_1", pay);
        // payComplete is awaited first; paySuccess then carries the game's order id.
        h.await("payComplete");
        assertEquals("cp-1", new JSONObject((String) h.await("paySuccess")[1]).getString("cp_order_id"));
        // Exactly one call: more would mean the purchase was verified twice.
        assertEquals(1, PlatformBackend.requests(VERIFY));
    }

    @Test
    public void purchaseTheUserCancelsIsNotVerified() {
        google.tryPay("cp-2", "srv1", "role1", "gem_1", pay);
        h.await("payCancel");
        assertEquals(0, PlatformBackend.requests(VERIFY));
    }

    @Test
    public void purchaseLeftFromAnEarlierRunIsVerifiedWhenRequeried() {
        // A purchase left from an earlier run still needs a platform order to match, so one is
        // built first.
        h.sdk.buildOrder("cp-0", "srv1", "role1", "gem_1", 1, "GOOGLE", "$0.99", 990000, "USD", h.recorder(OnBuildOrderListener.class));
        h.await("success");
        // The payload carries the logged-in account id and the role, as a purchase made by this
        // account would.
        BillingClient.addTestPurchase("com.game.gem1", BillingClient.ProductType.INAPP, "1001_" + account + "_role1_1");
        // orderBusniss reports through the listener set here, since no tryPay supplied one.
        google.setPayListener(pay);
        google.orderBusniss();
        h.await("paySuccess");
        assertEquals(1, PlatformBackend.requests(VERIFY));
    }

    @Test
    public void externalPaymentLinkIsOfferedAndTheUsersChoiceReported() {
        ThirdGoogle.OnExternalPaymentLinkListener link = h.recorder(ThirdGoogle.OnExternalPaymentLinkListener.class);
        google.tryExternalPaymentLink("cp-3", "srv1", "role1", "gem_1", "https://checkout.invalid/pay", 1, false, true,
                null, "CS-1", pay, link);
        Object[] available = h.await("onExternalPaymentLinkResult");
        assertEquals("availability", available[1]);
        assertEquals(0, available[2]);
        // Other results can arrive between availability and the user's choice; skip them until
        // user_selected_developer_billing.
        Object[] chosen;
        do {
            chosen = h.await("onExternalPaymentLinkResult");
        } while (!"user_selected_developer_billing".equals(chosen[1]));
        assertEquals(0, chosen[2]);
        // The fifth argument carries the link, which must keep the host passed in.
        assertTrue((String) chosen[4], ((String) chosen[4]).contains("checkout.invalid"));
    }
}
