// Stand-in for the AppCoins (Catappult) billing client: a store where nothing is for sale and nothing is bought,
// unless a test's own call uses the hooks below (addTestSku, approveTestPurchase, addTestPurchase). Answers come on
// the main looper. Launching for an unknown sku gives ITEM_UNAVAILABLE; a known one is bought only when a test
// approved it (the purchase goes to the PurchasesUpdatedListener), else the user cancels.
package com.appcoins.sdk.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.listeners.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppcoinsBillingClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, SkuDetails> skus = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Set<String> approved = new HashSet<>();
    private static int orders;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    public AppcoinsBillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static synchronized void addTestSku(String sku, String title, long priceMicros, String currency) {
        skus.put(sku, new SkuDetails(sku, title, priceMicros, currency));
    }

    public static synchronized void approveTestPurchase(String sku) { approved.add(sku); }

    public static synchronized Purchase addTestPurchase(String sku, String developerPayload) {
        Purchase p = new Purchase(sku, "catappult-token-" + (++orders), developerPayload);
        owned.add(p);
        return p;
    }

    public void startConnection(AppCoinsBillingStateListener l) {
        // This always connects with OK, unlike the real client, which can fail to connect or later
        // report a disconnect.
        ready = true;
        MAIN.post(() -> l.onBillingSetupFinished(ResponseCode.OK.getValue()));
    }

    public boolean isReady() { return ready; }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        synchronized (AppcoinsBillingClient.class) {
            for (String s : params.skus) if (skus.containsKey(s)) list.add(skus.get(s));
        }
        MAIN.post(() -> l.onSkuDetailsResponse(ResponseCode.OK.getValue(), list));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        ResponseCode r;
        Purchase bought = null;
        synchronized (AppcoinsBillingClient.class) {
            if (!ready) r = ResponseCode.SERVICE_UNAVAILABLE;
            else if (!skus.containsKey(params.sku)) r = ResponseCode.ITEM_UNAVAILABLE;
            else if (approved.remove(params.sku)) {
                r = ResponseCode.OK;
                bought = addTestPurchase(params.sku, params.developerPayload);
            } else r = ResponseCode.USER_CANCELED;
        }
        if (bought != null) {
            List<Purchase> list = Collections.singletonList(bought);
            MAIN.post(() -> listener.onPurchasesUpdated(ResponseCode.OK.getValue(), list));
        } else if (r == ResponseCode.USER_CANCELED) {
            MAIN.post(() -> listener.onPurchasesUpdated(ResponseCode.USER_CANCELED.getValue(), Collections.emptyList()));
        }
        return r.getValue();
    }

    public void consumeAsync(String token, ConsumeResponseListener l) {
        boolean removed;
        synchronized (AppcoinsBillingClient.class) {
            removed = owned.removeIf(p -> p.getToken().equals(token));
        }
        MAIN.post(() -> l.onConsumeResponse((removed ? ResponseCode.OK : ResponseCode.ITEM_NOT_OWNED).getValue(), token));
    }

    /**
     * The sku type is ignored, so every owned purchase comes back; the real client returns only
     * purchases of that type.
     */
    public PurchasesResult queryPurchases(String skuType) {
        synchronized (AppcoinsBillingClient.class) {
            return new PurchasesResult(new ArrayList<>(owned), ResponseCode.OK.getValue());
        }
    }
}
