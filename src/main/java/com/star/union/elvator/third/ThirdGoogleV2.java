/*
 * Loads in-app product details for a store. The requested ids go to the SDK backend, which returns
 * Product entries pairing a store product id with a cp_product_id, and those store ids are then
 * queried through Google Play Billing. The backend response is cached as JSON, the billing results
 * are merged with the backend entries into StarSkuDetail objects, and the list is serialized and
 * sent to every listener on the UI thread. Each failure goes to ElvaTorSDK.notifyLoadSkuFailed
 * with the store type. init must supply the activity, and ThirdGoogle must already hold a
 * BillingClient.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.gson.Gson;
import com.star.union.network.ErrorCode;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.PidResponse;
import com.star.union.network.entity.response.Product;
import com.star.union.network.entity.response.SkuInfos;
import com.star.union.network.entity.response.StarSkuDetail;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnQuerySkuListener;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.util.ArrayList;
import java.util.List;

public class ThirdGoogleV2 {
    private static ThirdGoogleV2 instance;
    /**
     * Activity set by init; used for the SharedPreferences cache and to post listener callbacks to
     * the UI thread.
     */
    private Activity mActivity;

    public synchronized static ThirdGoogleV2 getInstance() {
        if (instance == null) {
            instance = new ThirdGoogleV2();
        }
        return instance;
    }


    /**
     * 初始化Google V2 商品信息加载
     */
    public void init(Activity activity) {
        this.mActivity = activity;
    }


    /**
     * 加载商品数据
     */
    public void loadAllSku(List<String> skuList, String customStoreType) {
        // 未传入storeType时默认为 GooglePlay
        String effectiveStoreType = TextUtils.isEmpty(customStoreType) ? "GooglePlay" : customStoreType;
        Logger.d("开始加载所有商品信息 - storeName：" + effectiveStoreType);
        try {
            // 如果skuList为空，直接返回失败
            if (skuList == null || skuList.isEmpty()) {
                // An empty or null request fails at once without contacting the backend.
                ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "skuList is null", effectiveStoreType);
                return;
            }

            // 先从后台获取商品ID
            String skuSb = TextUtils.join(",", skuList);
            // The ids go to the backend as one comma-joined string; for example, gold_1 and gold_2
            // become gold_1,gold_2.
            ElvaTorSDK.getInstance().loadSkuIds(skuSb, effectiveStoreType, new OnQuerySkuListener() {

                @Override
                public void result(PidResponse pidResponse) {
                    if (null != pidResponse && null != pidResponse.getProduct_ids() && !pidResponse.getProduct_ids().isEmpty()) {
                        // The whole response is cached under the key productIds before filtering,
                        // so the cache keeps every entry the backend returned.
                        List<Product> googleIdList = pidResponse.getProduct_ids();
                        //本地缓存数据
                        ElvaTorUtil.saveDataToSharedPreferences(mActivity, "productIds", new Gson().toJson(pidResponse));
                        List<String> newSkuList = new ArrayList<>();
                        // Null entries and entries with an empty product id are dropped; if none
                        // remain, the load fails instead of querying Google with an empty list.
                        for (Product product : googleIdList) {
                            if (null != product && !TextUtils.isEmpty(product.getProduct_id()))
                                newSkuList.add(product.getProduct_id());
                        }

                        if (newSkuList.isEmpty()) {
                            ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server returned empty goods ids", effectiveStoreType);
                            return;
                        }
                        // 执行Google查询
                        executeGoogleQuery(newSkuList, googleIdList, effectiveStoreType);

                    } else {
                        ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids", effectiveStoreType);
                    }
                }

                @Override
                public void failed(int errorCode, String errorMsg) {
                    ElvaTorSDK.getInstance().notifyLoadSkuFailed(errorCode, errorMsg, effectiveStoreType);
                }
            });


        } catch (Throwable e) {
            // Only exceptions thrown while starting the backend request reach this catch; the
            // callbacks run later, outside it.
            e.printStackTrace();
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(204, "Billing Service connect error", effectiveStoreType);
        }
    }



    private void executeGoogleQuery(List<String> newSkuList, List<Product> googleIdList, final String storeType) {

        // 1. 检查 billingClient 实例是否存在
        BillingClient currentBillingClient = ThirdGoogle.getInstance().billingClient;
        // The BillingClient belongs to ThirdGoogle; if it has not been created, the load fails
        // with code 204.
        if (currentBillingClient == null) {
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(204, "BillingClient is not initialized", storeType);
            return;
        }

        Logger.d("开始查询商品信息：" + googleIdList);

        // 2. 建立连接后查询商品详情
        currentBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // startConnection runs on every load; a non-OK setup result is reported with its
                // response code and debug message.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // 连接失败
                    ElvaTorSDK.getInstance().notifyLoadSkuFailed(billingResult.getResponseCode(), "Billing setup failed: " + billingResult.getDebugMessage(), storeType);
                    return;
                }

                Logger.d("使用ProductDetails API获取商品详细");

                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                // Each store id is queried with the INAPP product type, so only one-time products
                // are looked up.
                for (String sku : newSkuList) {
                    productList.add(QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(sku)
                            .setProductType(BillingClient.ProductType.INAPP) // 内购商品
                            .build());
                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                // notifyLoadSkuSuccess moves the listener calls to the UI thread, whatever thread
                // this callback arrives on.
                currentBillingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult1, productDetailsResult) -> {
                    if (billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Logger.d("获取全部商品信息失败。" + billingResult1.getResponseCode() + "," + billingResult1.getDebugMessage());
                        ElvaTorSDK.getInstance().notifyLoadSkuFailed(billingResult1.getResponseCode(), billingResult1.getDebugMessage(), storeType);
                    } else {
                        List<StarSkuDetail> data = buildProductDetails(googleIdList, productDetailsResult.getProductDetailsList());
                        notifyLoadSkuSuccess(data, storeType);
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 断开连接时的处理
                ElvaTorSDK.getInstance().notifyLoadSkuFailed(204, "BillingServiceDisconnected", storeType);
            }
        });
    }
    /**
     * Keeps the backend's order: for each Product, it takes the first ProductDetails with the same
     * store id and a one-time offer, and reports the backend's cp_product_id and discount.
     * Products with no match are left out; for example, backend entries A→cpA and B→cpB with store
     * details only for B yield one entry with productId cpB. A null details list gives an empty
     * result.
     */
    private List<StarSkuDetail> buildProductDetails(List<Product> googleIdList, List<ProductDetails> skuDetailsList) {
        List<StarSkuDetail> data = new ArrayList<>();
        if (null != skuDetailsList) {
            for (Product product : googleIdList) {
                for (ProductDetails p : skuDetailsList) {
                    if (null == p) continue;
                    if (product.getProduct_id().equals(p.getProductId()) && null != p.getOneTimePurchaseOfferDetails()) {
                        StarSkuDetail skuDetail = new StarSkuDetail();
                        skuDetail.setDescription(p.getDescription());
                        skuDetail.setPrice(p.getOneTimePurchaseOfferDetails().getFormattedPrice());
                        skuDetail.setPrice_amount_micros(p.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                        skuDetail.setPrice_currency_code(p.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        skuDetail.setTitle(p.getTitle());
                        skuDetail.setType(p.getProductType());
                        skuDetail.setProductId(product.getCp_product_id());
                        skuDetail.setDiscount(product.getDiscount());
                        data.add(skuDetail);
                        // Stopping at the first match means each backend product appears at most
                        // once, even if the store returns repeated details.
                        break;
                    }
                }
            }
        }
        return data;
    }
    /**
     * Wraps the list in a SkuInfos with code 20000 and message ok, serializes it once, then calls
     * loadSkuSuccess on each listener from the UI thread.
     */
    private void notifyLoadSkuSuccess(List<StarSkuDetail> data, String storeType) {
        try {
            // 一次性构建响应对象
            SkuInfos skuInfos = new SkuInfos();
            skuInfos.setCode(20000);
            skuInfos.setData(data);
            skuInfos.setMessage("ok");
            String mSkuDetailsList = new com.google.gson.Gson().toJson(skuInfos);
            mActivity.runOnUiThread(() -> {
                List<IElvaTorListener> list = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (list) {
                    for (IElvaTorListener listener : list) {
                        listener.loadSkuSuccess(mSkuDetailsList, storeType);
                    }
                }
            });
        } catch (Throwable e) {
            // Only errors thrown while building, serializing or posting reach this catch; an
            // exception from a listener inside the posted runnable is not caught here.
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(205, "other error during notify: " + e.getMessage(), storeType);
        }
    }
}
