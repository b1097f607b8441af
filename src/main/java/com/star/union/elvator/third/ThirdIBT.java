/*
 * Connects a game's payment flow to the AppCoins billing client. onCreate builds and connects the
 * client. startPay maps the game sku to a platform product through ElvaTorSDK.loadSkuIds, reads
 * its store price, and asks buildStarOrder for an order. It then launches the billing flow with
 * that order id. Purchases arrive through purchasesUpdatedListener or are found again in onResume;
 * each is consumed, sent to coinsVerify and reported to the OnPayListener kept from the latest
 * startPay. queryAllSkuDetails fetches store prices for every mapped product and broadcasts them
 * as JSON through buildSkuDetails. One shared instance holds the client, activity, listener and
 * pending game ids, so each startPay replaces the context of the one before.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.BillingFlowParams;
import com.appcoins.sdk.billing.Purchase;
import com.appcoins.sdk.billing.PurchasesResult;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;
import com.appcoins.sdk.billing.ResponseCode;
import com.appcoins.sdk.billing.SkuDetails;
import com.appcoins.sdk.billing.SkuDetailsParams;
import com.appcoins.sdk.billing.helpers.CatapultBillingAppCoinsFactory;
import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.listeners.SkuDetailsResponseListener;
import com.appcoins.sdk.billing.types.SkuType;
import com.google.gson.Gson;
import com.star.union.network.ErrorCode;
import com.star.union.network.ElvaTorEvent;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.OrderInfo;
import com.star.union.network.entity.response.PidResponse;
import com.star.union.network.entity.response.Product;
import com.star.union.network.entity.response.SkuInfos;
import com.star.union.network.entity.response.StarSkuDetail;
import com.star.union.network.entity.response.VerifyResponse;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnBuildOrderListener;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.plugin.interfaces.OnQuerySkuListener;
import com.star.union.network.plugin.interfaces.OnVerifyListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ThirdIBT {
    /**
     * Created lazily by getInstance; every caller shares this one object and all the fields below.
     */
    private static ThirdIBT instance;
    /**
     * Read from the application meta-data in onCreate and handed to the billing factory there.
     */
    public String publicKey = "";
    /**
     * Stays null until onCreate runs with the AppCoins billing class present; startPay and
     * queryAllSkuDetails check for null and readiness before using it.
     */
    private AppcoinsBillingClient appcoinsBillingClient;
    /**
     * Set on each startPay and later used to launch the billing flow and for trackPay; it stays
     * null until the first startPay.
     */
    private Activity activity;
    private OnPayListener payListener;
    /**
     * Game order id and game sku from the last startPay that found the client ready;
     * purchasesUpdatedListener reads them to send an early payComplete.
     */
    private String cpOrder_id, cProduct_id;
    /**
     * Setup only logs a non-OK code, and disconnection does nothing, so a failed or dropped
     * connection shows up later only as isReady() returning false.
     */
    AppCoinsBillingStateListener appCoinsBillingStateListener = new AppCoinsBillingStateListener() {
        @Override
        public void onBillingSetupFinished(int responseCode) {
            if (responseCode != ResponseCode.OK.getValue()) {
                Logger.d("Problem setting up in-app billing: " + responseCode);
                return;
            }
            Logger.d("appCoinsBilling onBillingSetupFinished");
        }

        @Override
        public void onBillingServiceDisconnected() {
        }
    };
    /**
     * Only an OK response with a non-empty list is handled; any other code or an empty list
     * produces no callback to payListener.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
            if (responseCode == ResponseCode.OK.getValue()) {
                if (purchases != null && !purchases.isEmpty()) {
                    for (final Purchase purchase : purchases) {
                        final String token = purchase.getToken();

                        // Sends payComplete (code 2) with the saved game ids as soon as the store
                        // reports the purchase, before server verification; this is skipped when
                        // either id is empty.
                        if (!TextUtils.isEmpty(cpOrder_id) && !TextUtils.isEmpty(cProduct_id)) {
                            notifyPaySuccess(purchase, cpOrder_id, cProduct_id, 2);
                        }
                        appcoinsBillingClient.consumeAsync(token, consumeResponseListener);// 内购商品的话，消耗掉
                        // The verify callback reports paySuccess (code 1) with the ids the server
                        // returns rather than the saved fields, so it still carries the right ids
                        // if another startPay has run since.
                        ElvaTorSDK.getInstance().coinsVerify(purchase.getSku(), purchase.getToken(), new OnVerifyListener() {
                            @Override
                            public void result(VerifyResponse verifyResponse, String cp_order_id, String cp_product_id) {
                                if (verifyResponse != null) {
                                    notifyPaySuccess(purchase, verifyResponse.getCp_order_id(), verifyResponse.getCp_product_id(), 1);

                                    // Revenue is reported to ElvaTorEvent and ThirdFB only for
                                    // purchases the server does not flag as sandbox.
                                    if (!verifyResponse.isSand_box()) {
                                        try {
                                            final double order_amount_usd = verifyResponse.getUsd_price();
                                            // The USD price becomes text by concatenation, so 4.99
                                            // is sent as "4.99"; the product id fills two
                                            // arguments.
                                            ElvaTorEvent.getInstance().trackPay(activity, "" + order_amount_usd, verifyResponse.getProduct_id(), verifyResponse.getProduct_id(), "", "USD", verifyResponse.getOrder_id());
                                            ThirdFB.getInstance().purchase("USD", verifyResponse.getProduct_id(), order_amount_usd, "", verifyResponse.getTrans_date());
                                        } catch (Throwable tr) {
                                            Logger.e("trackPay exception: " + (tr.getMessage() != null ? tr.getMessage() : tr.toString()) + "\n" + Log.getStackTraceString(tr));
                                        }
                                    }
                                }
                            }

                            // A failed verification is dropped without any call to payListener,
                            // and the purchase has already been consumed.
                            @Override
                            public void failed(int code, String error) {

                            }
                        });
                    }
                }
            }
        }
    };
    /**
     * Only logs the token; the response code is ignored, so a failed consume is not retried here.
     */
    private final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int responseCode, final String purchaseToken) {
            Logger.d("订单token：" + purchaseToken);
        }
    };
    /**
     * A single list that buildSkuDetails clears and refills on each run; that same list object is
     * placed into the SkuInfos it broadcasts.
     */
    private final List<StarSkuDetail> starSkuDetails = new ArrayList<>();
    /**
     * Replaced by each queryAllSkuDetails server result; buildSkuDetails reads it to pair store
     * details with game product ids.
     */
    private List<Product> products = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ThirdIBT getInstance() {
        if (instance == null) instance = new ThirdIBT();
        return instance;
    }

    /**
     * Every failure path reports payFailed with PAY_EXCEPTION, except a null server response and a
     * null OrderInfo, which end silently. Success is not reported here; it comes later from the
     * purchase callbacks.
     */
    public void startPay(final Activity activity, final String server_id, final String role_id, final String sku, final String extraData, final String cp_order_id, final OnPayListener payListener) {
        this.activity = activity;
        this.payListener = payListener;
        if (appcoinsBillingClient == null) {
            if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "appcoinsBilling service has exception");
        } else {
            if (appcoinsBillingClient.isReady()) {
                // The game ids are saved only when the client is ready, so a rejected call leaves
                // the previous ids in place.
                this.cpOrder_id = cp_order_id;
                this.cProduct_id = sku;

                ElvaTorSDK.getInstance().loadSkuIds(sku, "Catappult", new OnQuerySkuListener() {
                    @Override
                    public void failed(int reqCode, String error) {
                        if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids");
                    }

                    @Override
                    public void result(PidResponse pidResponse) {
                        // A null response returns without notifying payListener.
                        if (pidResponse == null) return;
                        List<Product> product_ids = pidResponse.getProduct_ids();
                        if (product_ids == null || product_ids.isEmpty()) {
                            if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat has no goods Ids");
                        } else {
                            // Takes the first product whose cp_product_id equals the game sku. For
                            // example, sku "gem_100" matching an entry with product_id "p1"
                            // queries the store for "p1" only.
                            for (int i = 0; i < product_ids.size(); i++) {
                                final Product product = product_ids.get(i);
                                if (sku.equals(product.getCp_product_id())) {
                                    SkuDetailsParams skuDetailsParams = new SkuDetailsParams();
                                    skuDetailsParams.setItemType(SkuType.inapp.toString());

                                    List<String> moreItemSkus = new ArrayList<>();
                                    moreItemSkus.add(product.getProduct_id());
                                    skuDetailsParams.setMoreItemSkus(moreItemSkus);

                                    appcoinsBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                            if (responseCode != ResponseCode.OK.getValue()) {
                                                Logger.d("获取商品本地化失败，responseCode: " + responseCode);
                                                if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "query sku details failed, code: " + responseCode);
                                                return;
                                            }
                                            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                                                Logger.d("商品本地化列表为空，商品可能未在商店上架");
                                                if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "product not found in store");
                                                return;
                                            }

                                            // Only one platform id was requested, so the first
                                            // entry is taken as its details.
                                            SkuDetails skuDetails = skuDetailsList.get(0);
                                            if (skuDetails != null) {
                                                Logger.d("商品本地化信息：" + skuDetails.getPrice() + "," + skuDetails.getPriceCurrencyCode() + "," + skuDetails.getPriceAmountMicros());
                                                // The store's display price, its micro-units (4.99
                                                // becomes 4990000) and its currency code are
                                                // forwarded so the server order records the store
                                                // price.
                                                buildStarOrder(cp_order_id, server_id, role_id, product.getCp_product_id(), product.getProduct_id(), skuDetails.getPrice(), skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
                                            } else {
                                                if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "sku details is null");
                                            }
                                        }
                                    });
                                    // Returning stops the search after the first match; reaching
                                    // the line after the loop therefore means no product matched
                                    // the sku.
                                    return;
                                }
                            }
                            if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat has no matching goods id for sku: " + sku);
                        }
                    }
                });
            } else {
                Logger.d("Billing service is not ready yet to make purchases.");
                if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "appcoinsBilling service has exception");
            }
        }
    }

    /**
     * Runs launchBillingFlow on a newly created single-thread executor, off the calling thread. A
     * non-OK launch code is only logged, and payListener is not told; the outcome arrives through
     * purchasesUpdatedListener.
     */
    private void runAppCoinsPay(String productId, String orderReference) {
        // 使用平台SKU ID和订单号构建支付参数
        final BillingFlowParams params = new BillingFlowParams(productId, SkuType.inapp.toString(), null, orderReference, "BDS");
        Executors.newSingleThreadExecutor().execute(() -> {
            int responseCode = appcoinsBillingClient.launchBillingFlow(activity, params);
            if (responseCode != ResponseCode.OK.getValue()) {
                Logger.d("responseCode:" + responseCode);
            }
        });
    }

    /**
     * Must run before startPay or queryAllSkuDetails; if the AppCoins class is not present, it
     * returns and the client stays null.
     */
    public void onCreate(final Application app) {
        if (!ElvaTorUtil.isPresent("com.appcoins.sdk.billing.AppcoinsBillingClient")) return;
        publicKey = ElvaTorUtil.readMetaDataFromApplication(app, "com.appcoins.sdk.billing.key");
        appcoinsBillingClient = CatapultBillingAppCoinsFactory.BuildAppcoinsBilling(app, publicKey, purchasesUpdatedListener);
        appcoinsBillingClient.startConnection(appCoinsBillingStateListener);
    }

    //开始获取所有的商品信息
    public void queryAllSkuDetails(String sku) {
        // Sku prices are delivered asynchronously, either as loadSkuSuccess on the SDK listeners
        // through buildSkuDetails or through notifyLoadSkuFailed with the channel label
        // "Catappult".
        Logger.d("获取艾伯特渠道商品信息数据：" + sku);
        // An empty sku is only logged; no listener is notified.
        if (TextUtils.isEmpty(sku)) {
            Logger.d("传入的商品参数不能为空！！");
            return;
        }
        if (appcoinsBillingClient == null || !appcoinsBillingClient.isReady()) {
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "appcoinsBilling service not ready", "Catappult");
            return;
        }

        ElvaTorSDK.getInstance().loadSkuIds(sku, "Catappult", new OnQuerySkuListener() {
            @Override
            public void failed(int reqCode, String error) {
                ElvaTorSDK.getInstance().notifyLoadSkuFailed(reqCode, error, "Catappult");
            }

            @Override
            public void result(PidResponse pidResponse) {
                // A null server response ends the query with no success or failure notification.
                if (pidResponse==null)return;
                // Kept in the field because buildSkuDetails later reads products to map store skus
                // back to game ids.
                products = pidResponse.getProduct_ids();
                if (products==null||products.isEmpty()){
                    ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat has no goods Ids" , "Catappult");
                    return;
                }
                SkuDetailsParams skuDetailsParams = new SkuDetailsParams();
                skuDetailsParams.setItemType(SkuType.inapp.toString());
                final List<String> moreItemSkus = new ArrayList<>();
                // All platform ids go into one store query, so a single response covers the whole
                // catalogue.
                for (Product product : products) {
                    moreItemSkus.add(product.getProduct_id());
                }

                skuDetailsParams.setMoreItemSkus(moreItemSkus);

                appcoinsBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        if (responseCode != ResponseCode.OK.getValue()) {
                            Logger.d("获取商品本地化失败，responseCode: " + responseCode);
                            // Failure codes here are fixed numbers rather than PAY_EXCEPTION.
                            ElvaTorSDK.getInstance().notifyLoadSkuFailed(204, "query sku details failed, code: " + responseCode, "Catappult");
                            return;
                        }
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            Logger.d("商品本地化列表为空");
                            ElvaTorSDK.getInstance().notifyLoadSkuFailed(205, "product not found in store", "Catappult");
                            return;
                        }

                        buildSkuDetails(skuDetailsList);
                    }
                });
            }
        });
    }

    /**
     * Places the order with quantity 1 and the channel "CATAPPULT". On success it launches billing
     * for the platform product_id captured from startPay; a null OrderInfo ends the flow without
     * notifying payListener.
     */
    private void buildStarOrder(String cp_order_id, String server_id, String role_id, String cp_product_id, final String product_id, String price, long priceAmountMicros, String priceCurrencyCode) {
        ElvaTorSDK.getInstance().buildOrder(cp_order_id, server_id, role_id, cp_product_id, 1, "CATAPPULT", price, priceAmountMicros, priceCurrencyCode, new OnBuildOrderListener() {
            @Override
            public void success(OrderInfo orderInfo) {
                if (orderInfo == null) {
                    return;
                }
                // 启动支付，product_id表示AppCoins平台的SKUID，order_id表示充值时获取的平台订单号
                runAppCoinsPay(product_id, orderInfo.getOrder_id());
            }

            @Override
            public void failed(int code, String error) {
                if (payListener != null) payListener.payFailed(code, error);
            }
        });
    }

    /**
     * code 1 maps to paySuccess and any other value to payComplete. The payload looks like
     * {"code":20000,"cp_order_id":"o1","cp_product_id":"gem_100","data":<purchase original JSON>}.
     * Any Throwable, including one thrown from the listener, is caught and logged.
     */
    private void notifyPaySuccess(Purchase purchase, String cp_order_id, String cp_product_id, int code) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 20000);
            jsonObject.put("cp_order_id", cp_order_id);
            jsonObject.put("cp_product_id", cp_product_id);
            jsonObject.put("data", purchase.getOriginalJson());
            if (payListener != null) {
                if (code == 1) {
                    payListener.paySuccess(jsonObject.toString());
                } else {
                    payListener.payComplete(jsonObject.toString());
                }
            }
        } catch (Throwable e) {
            Logger.e("notifyPaySuccess exception: " + (e.getMessage() != null ? e.getMessage() : e.toString()) + "\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Recovers purchases still owned, such as those completed while the app was in the background.
     * queryPurchases runs synchronously on the calling thread.
     */
    public void onResume() {
        if (!ElvaTorUtil.isPresent("com.appcoins.sdk.billing.AppcoinsBillingClient")) return;

        if (appcoinsBillingClient != null) {
            PurchasesResult query = appcoinsBillingClient.queryPurchases(SkuType.inapp.toString());
            if (query != null && query.getResponseCode() == ResponseCode.OK.getValue()) {
                List<Purchase> purchases = query.getPurchases();
                if (purchases != null && !purchases.isEmpty()) {
                    // Unlike purchasesUpdatedListener, no early payComplete is sent here;
                    // paySuccess is sent only when verification returns a non-empty game order id.
                    for (final Purchase purchase : purchases) {
                        final String token = purchase.getToken();
                        appcoinsBillingClient.consumeAsync(token, consumeResponseListener);// 内购商品的话，消耗掉
                        ElvaTorSDK.getInstance().coinsVerify(purchase.getSku(), purchase.getToken(), new OnVerifyListener() {
                            @Override
                            public void result(VerifyResponse verifyResponse, String cp_order_id, String cp_product_id) {
                                if (verifyResponse!=null && !TextUtils.isEmpty(verifyResponse.getCp_order_id())) {
                                    notifyPaySuccess(purchase, verifyResponse.getCp_order_id(), verifyResponse.getCp_product_id(), 1);

                                    if (!verifyResponse.isSand_box()) {
                                        try {
                                            final double order_amount_usd = verifyResponse.getUsd_price();
                                            ElvaTorEvent.getInstance().trackPay(activity, "" + order_amount_usd, verifyResponse.getProduct_id(), verifyResponse.getProduct_id(), "", "USD", verifyResponse.getOrder_id());
                                            ThirdFB.getInstance().purchase("USD", verifyResponse.getProduct_id(), order_amount_usd, "", verifyResponse.getTrans_date());
                                        } catch (Throwable tr) {
                                            Logger.e("onResume trackPay exception: " + (tr.getMessage() != null ? tr.getMessage() : tr.toString()) + "\n" + Log.getStackTraceString(tr));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void failed(int code, String error) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Outer loop over products and inner loop over store details, so the output follows the
     * server's product order and keeps only products the store returned. For example, products [A,
     * B] with store details [B] yield one entry, for B. If either list is null, nothing is
     * broadcast at all.
     */
    private void buildSkuDetails(List<SkuDetails> skuDetailsList) {
        try {
            starSkuDetails.clear();
            if (skuDetailsList != null && products != null) {
                for (Product product : products) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        if (skuDetails!=null && product.getProduct_id().equals(skuDetails.getSku())) {
                            StarSkuDetail starSkuDetail = getStarSkuDetail(product, skuDetails);
                            starSkuDetails.add(starSkuDetail);
                            break;
                        }
                    }
                }

                SkuInfos skuInfos = new SkuInfos();
                skuInfos.setCode(20000);
                skuInfos.setData(starSkuDetails);
                skuInfos.setMessage("ok");

                Gson gson = new Gson();
                String jsonData = gson.toJson(skuInfos);
                List<IElvaTorListener> elvaTorListeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                // Iterates while holding the lock on the shared listener list.
                synchronized (elvaTorListeners) {
                    for (IElvaTorListener listener:elvaTorListeners) {
                        if (listener!=null)listener.loadSkuSuccess(jsonData, "Catappult");
                    }
                }
            }

        } catch (Throwable tr) {
            // Any Throwable in mapping, serialization or a listener callback, such as a null
            // product_id, becomes one failure notification with code 205.
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(205 ,"other error", "Catappult");
        }
    }

    /**
     * Copies the store's display fields but sets productId to the game's cp_product_id, not the
     * store sku, so callers see their own ids.
     */
    private static StarSkuDetail getStarSkuDetail(Product product, SkuDetails skuDetails) {
        StarSkuDetail starSkuDetail = new StarSkuDetail();
        starSkuDetail.setDescription(skuDetails.getDescription());
        starSkuDetail.setPrice(skuDetails.getPrice());
        starSkuDetail.setPrice_amount_micros(skuDetails.getPriceAmountMicros());
        starSkuDetail.setPrice_currency_code(skuDetails.getPriceCurrencyCode());
        starSkuDetail.setTitle(skuDetails.getTitle());
        starSkuDetail.setType(skuDetails.getType());
        starSkuDetail.setProductId(product.getCp_product_id());
        return starSkuDetail;
    }
}
