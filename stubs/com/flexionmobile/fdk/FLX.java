// Stand-in for the Flexion SDK's FLX: init and its screens succeed (code 0) on the main looper, and its billing
// service is a store where nothing is for sale and nothing is bought, unless a test's own call uses the hooks
// below (addTestProduct, approveTestPurchase, addTestPurchase).
package com.flexionmobile.fdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.flexionmobile.ddpx.model.BillingResult;
import com.flexionmobile.ddpx.model.ProductDetails;
import com.flexionmobile.ddpx.model.Purchase;
import com.flexionmobile.ddpx.service.BillingService;

public final class FLX {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ResultListener {
        void onResult(int code, String message);
    }

    public interface PurchaseListener {
        void onPurchaseResult(BillingResult result, Purchase purchase);
    }

    private FLX() {}

    public static void init(Activity activity, ResultListener l) { MAIN.post(() -> l.onResult(0, "ok")); }

    public static void showFlexionScreens(Activity activity, ResultListener l) { MAIN.post(() -> l.onResult(0, "ok")); }

    public static BillingService createBillingService(Activity activity, PurchaseListener l) { return new BillingService(l); }

    public static void addTestProduct(String id, String type, String title, long priceMicros, String currency) {
        BillingService.addProduct(new ProductDetails(id, type, title, priceMicros, currency));
    }

    public static void approveTestPurchase(String productId) { BillingService.approve(productId); }

    public static Purchase addTestPurchase(String productId, String developerPayload) { return BillingService.own(productId, developerPayload); }
}
