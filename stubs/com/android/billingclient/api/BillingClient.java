// Stand-in for Play Billing's BillingClient: a store where nothing is for sale and nothing is bought. Only the
// test hooks below (addTestProduct, approveTestPurchase, addTestPurchase) put products or purchases in it.
// Answers come on the main looper. Launching the flow for an unknown product gives ITEM_UNAVAILABLE; for a known
// one the user pays only if a test approved it, picks the developer's link when the flow offers one, and
// otherwise cancels. Every launch outcome also reaches the PurchasesUpdatedListener.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BillingClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Set<String> approved = new HashSet<>();
    private static int orders;
    private final PurchasesUpdatedListener listener;
    private final DeveloperProvidedBillingListener developerListener;
    private volatile boolean ready;

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3, FEATURE_NOT_SUPPORTED = -2, SERVICE_DISCONNECTED = -1, OK = 0,
                USER_CANCELED = 1, SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4,
                DEVELOPER_ERROR = 5, ERROR = 6, ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8, NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp", SUBS = "subs";
    }

    public static synchronized void addTestProduct(String productId, String productType, String title, long priceMicros, String currency) {
        products.put(productId, new ProductDetails(productId, productType, title, priceMicros, currency));
    }

    public static synchronized void approveTestPurchase(String productId) { approved.add(productId); }

    public static synchronized Purchase addTestPurchase(String productId, String productType, String obfuscatedAccountId) {
        Purchase p = new Purchase(productId, productType, "GPA.0000-" + (++orders), "token-" + productId + "-" + orders, obfuscatedAccountId, null);
        owned.add(p);
        return p;
    }

    public static synchronized void resetTest() {
        products.clear();
        owned.clear();
        approved.clear();
    }

    BillingClient(Builder b) {
        listener = b.listener;
        developerListener = b.developerListener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    private static void post(Runnable r) { MAIN.post(r); }

    private static BillingResult result(int code) { return new BillingResult(code, code == BillingResponseCode.OK ? "" : "code " + code); }

    /**
     * Setup here always succeeds, and onBillingServiceDisconnected is never called, unlike Play
     * Billing.
     */
    public void startConnection(BillingClientStateListener l) {
        ready = true;
        post(() -> l.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() { ready = false; }

    public boolean isReady() { return ready; }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase p : owned) if (p.type.equals(params.productType)) list.add(p);
        }
        post(() -> l.onQueryPurchasesResponse(result(BillingResponseCode.OK), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product q : params.products) {
                ProductDetails d = products.get(q.productId);
                if (d != null && d.getProductType().equals(q.productType)) list.add(d);
            }
        }
        post(() -> l.onProductDetailsResponse(result(BillingResponseCode.OK), new QueryProductDetailsResult(list)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        // Only the first product of the flow is looked at.
        BillingFlowParams.ProductDetailsParams item = params.items.get(0);
        String id = item.productDetails.getProductId();
        int code;
        Purchase bought = null;
        synchronized (BillingClient.class) {
            boolean owns = false;
            for (Purchase p : owned) owns |= p.getProducts().contains(id) && p.type.equals(ProductType.INAPP);
            if (!products.containsKey(id)) code = BillingResponseCode.ITEM_UNAVAILABLE;
            else if (owns) code = BillingResponseCode.ITEM_ALREADY_OWNED;
            else if (approved.remove(id)) {
                code = BillingResponseCode.OK;
                bought = new Purchase(id, item.productDetails.getProductType(), "GPA.0000-" + (++orders),
                        "token-" + id + "-" + orders, params.accountId, params.profileId);
                owned.add(bought);
            } else code = params.developerOption != null && developerListener != null ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED;
        }
        if (bought != null) {
            List<Purchase> list = new ArrayList<>();
            list.add(bought);
            post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), list));
        } else if (code == BillingResponseCode.OK) {
            DeveloperProvidedBillingDetails details = new DeveloperProvidedBillingDetails(params.developerOption, params.items);
            post(() -> developerListener.onUserSelectedDeveloperBilling(details));
        } else {
            int c = code;
            post(() -> listener.onPurchasesUpdated(result(c), null));
        }
        return result(code == BillingResponseCode.USER_CANCELED ? BillingResponseCode.OK : code);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase p = find(params.purchaseToken, false);
        if (p != null) p.acknowledged = true;
        post(() -> l.onAcknowledgePurchaseResponse(result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase p = find(params.purchaseToken, true);
        post(() -> l.onConsumeResponse(result(p != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }

    private static synchronized Purchase find(String token, boolean remove) {
        for (Purchase p : owned) {
            if (p.getPurchaseToken().equals(token)) {
                if (remove) owned.remove(p);
                return p;
            }
        }
        return null;
    }

    /**
     * Every program is reported available here.
     */
    public void isBillingProgramAvailableAsync(int billingProgram, BillingProgramAvailabilityListener l) {
        post(() -> l.onBillingProgramAvailabilityResponse(result(BillingResponseCode.OK), new BillingProgramAvailabilityDetails(billingProgram)));
    }

    public void createBillingProgramReportingDetailsAsync(BillingProgramReportingDetailsParams params, BillingProgramReportingDetailsListener l) {
        String token;
        synchronized (BillingClient.class) {
            token = "ext-" + params.billingProgram + "-" + params.developerBillingType + "-" + (++orders);
        }
        post(() -> l.onBillingProgramReportingDetailsResponse(result(BillingResponseCode.OK), new BillingProgramReportingDetails(token)));
    }

    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener l) {
        post(() -> l.onBillingConfigResponse(result(BillingResponseCode.OK), new BillingConfig(Locale.getDefault().getCountry())));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private DeveloperProvidedBillingListener developerListener;

        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }

        public Builder enablePendingPurchases(PendingPurchasesParams p) { return this; }

        public Builder enableBillingProgram(EnableBillingProgramParams p) { developerListener = p.listener; return this; }

        /**
         * Unlike Play Billing, build never checks that a listener is set or that pending purchases
         * are enabled.
         */
        public BillingClient build() { return new BillingClient(this); }
    }
}
