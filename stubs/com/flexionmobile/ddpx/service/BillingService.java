// Stand-in for the Flexion SDK's BillingService: answers on the main looper from the products and purchases that
// tests put in through FLX. Launching for an unknown product gives ITEM_UNAVAILABLE; a known one is bought only
// when a test approved it (PURCHASE_SUCCESS, and the purchase goes to the service's listener), else USER_CANCELED.
package com.flexionmobile.ddpx.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.flexionmobile.ddpx.listener.ConnectionStateListener;
import com.flexionmobile.ddpx.model.BillingResult;
import com.flexionmobile.ddpx.model.BillingResults;
import com.flexionmobile.ddpx.model.ProductDetails;
import com.flexionmobile.ddpx.model.Purchase;
import com.flexionmobile.ddpx.model.params.BillingFlowParams;
import com.flexionmobile.ddpx.model.params.ConsumeParams;
import com.flexionmobile.ddpx.model.params.ProductDetailsParams;
import com.flexionmobile.ddpx.model.params.QueryPurchasesParams;
import com.flexionmobile.fdk.FLX;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Set<String> approved = new HashSet<>();
    private static int orders;
    private final FLX.PurchaseListener listener;
    private volatile boolean ready;

    public interface ConsumeListener {
        void onConsumeResult(BillingResult result);
    }

    public interface PurchasesListener {
        void onPurchasesResult(BillingResult result, List<Purchase> purchases);
    }

    public interface ProductDetailsListener {
        void onProductDetailsResult(BillingResult result, List<ProductDetails> details);
    }

    public BillingService(FLX.PurchaseListener listener) { this.listener = listener; }

    public static synchronized void addProduct(ProductDetails d) { products.put(d.getId(), d); }

    public static synchronized void approve(String productId) { approved.add(productId); }

    public static synchronized Purchase own(String productId, String payload) {
        Purchase p = new Purchase(productId, "FLX-" + (++orders), "flx-token-" + orders, payload);
        owned.add(p);
        return p;
    }

    public boolean isReady() { return ready; }

    public void startConnection(Activity activity, ConnectionStateListener l) {
        ready = true;
        MAIN.post(() -> l.onBillingSetupFinished(new BillingResult(BillingResults.SETUP_SUCCESS)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResults r;
        Purchase bought = null;
        synchronized (BillingService.class) {
            boolean owns = false;
            for (Purchase p : owned) owns |= p.getProductId().equals(params.productId);
            if (!ready) r = BillingResults.SERVICE_DISCONNECTED;
            else if (!products.containsKey(params.productId)) r = BillingResults.ITEM_UNAVAILABLE;
            else if (owns) r = BillingResults.ITEM_ALREADY_OWNED;
            else if (approved.remove(params.productId)) {
                r = BillingResults.PURCHASE_SUCCESS;
                bought = own(params.productId, params.developerPayload);
            } else r = BillingResults.USER_CANCELED;
        }
        if (bought != null) {
            Purchase p = bought;
            MAIN.post(() -> listener.onPurchaseResult(new BillingResult(BillingResults.PURCHASE_SUCCESS), p));
        }
        return new BillingResult(r);
    }

    public void consumeAsync(ConsumeParams params, ConsumeListener l) {
        boolean removed;
        synchronized (BillingService.class) {
            removed = owned.removeIf(p -> p.getToken().equals(params.token));
        }
        MAIN.post(() -> l.onConsumeResult(new BillingResult(removed ? BillingResults.CONSUME_SUCCESS : BillingResults.ITEM_NOT_OWNED)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesListener l) {
        List<Purchase> list;
        synchronized (BillingService.class) {
            list = new ArrayList<>(owned);
        }
        MAIN.post(() -> l.onPurchasesResult(new BillingResult(BillingResults.QUERY_PURCHASES_SUCCESS), list));
    }

    public void queryProductDetailsAsync(ProductDetailsParams params, ProductDetailsListener l) {
        List<ProductDetails> list = new ArrayList<>();
        synchronized (BillingService.class) {
            for (String id : params.productIds) if (products.containsKey(id)) list.add(products.get(id));
        }
        MAIN.post(() -> l.onProductDetailsResult(new BillingResult(BillingResults.QUERY_PRODUCT_DETAILS_SUCCESS), list));
    }
}
