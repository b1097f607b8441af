/*
 * Connects the game's payment flow to the Flexion FLX billing library and passes the results to
 * ElvaTorSDK. init stores the activity and listener, starts FLX, and then shows the Flexion
 * screens. startPay and queryPurchasesAsync share one billing service: each purchase they receive
 * is consumed and then sent to verify_flexion_order, using fields taken back out of the
 * comma-joined developer payload. loadProductDetail queries product details and broadcasts them as
 * JSON to the SDK's listeners. Every method passes mActivity to FLX, and only init sets it.
 */
package com.star.union.elvator.third;

import android.app.Activity;

import com.flexionmobile.ddpx.listener.ConnectionStateListener;
import com.flexionmobile.ddpx.model.BillingResult;
import com.flexionmobile.ddpx.model.BillingResults;
import com.flexionmobile.ddpx.model.ProductDetails;
import com.flexionmobile.ddpx.model.Purchase;
import com.flexionmobile.ddpx.model.params.BillingFlowParams;
import com.flexionmobile.ddpx.model.params.ConsumeParams;
import com.flexionmobile.ddpx.model.params.ProductDetailsParams;
import com.flexionmobile.ddpx.model.params.QueryPurchasesParams;
import com.flexionmobile.ddpx.service.BillingService;
import com.flexionmobile.fdk.FLX;
import com.google.gson.Gson;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.SkuInfos;
import com.star.union.network.entity.response.StarSkuDetail;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds a single shared activity, listener, billing service and product list across all calls,
 * through the singleton below.
 */
public class ThirdFlx {
    private static ThirdFlx instance;
    private Activity mActivity;
    /**
     * In this class only payFailed is ever called on it; successful purchases go to ElvaTorSDK
     * instead.
     */
    private OnPayListener onPayListener;
    /**
     * startPay replaces this on every call, while queryPurchasesAsync and loadProductDetail create
     * one only when it is null, so whichever purchase callback was set last stays in effect.
     */
    private BillingService billingService;
    /**
     * Reused across loads: buildProductDetails clears it and hands this same list object to
     * SkuInfos.
     */
    private final List<StarSkuDetail> starSkuDetails=new ArrayList<>();

    /**
     * Synchronized so that two threads calling at the same time on first use still get one
     * instance.
     */
    public static synchronized ThirdFlx getInstance(){
        if(instance==null){
            instance=new ThirdFlx();
        }
        return instance;
    }

    public void init(Activity activity,OnPayListener onPayListener){
        mActivity=activity;
        this.onPayListener=onPayListener;

        // The screens are requested inside the init callback whatever its code, so a failed init
        // reports payFailed and still goes on to show the screens.
        FLX.init(mActivity, (code, message) -> {
            Logger.d("初始化结果：code="+code+",message="+message);
            if(code!=0){
                if(null!=this.onPayListener){
                    this.onPayListener.payFailed(code,"Flx init failed："+message);
                }
            }
            //展示Flexion screens
            FLX.showFlexionScreens(mActivity,(code1, message1) -> {
                Logger.d("onShowScreensResult：code="+code1+",message="+message1);
                if(code1!=0){
                    if(null!=this.onPayListener){
                        this.onPayListener.payFailed(code1,"onShowScreensResult failed:"+message1);
                    }
                }
            });
        });
    }

    /**
     * The payload joins six fields with commas, for example "u1,s2,o3,ext,cb,6.0" for price 6.0.
     * No field may contain a comma, because the receiving code splits on commas by position.
     */
    public void startPay(String productId, String productType,String userId, String serverId,String orderId, String extensionInfo, String callbackInfo, double price){
        String developPayload=userId+","+serverId+","+orderId+","+extensionInfo+","+callbackInfo+","+price;
        // A new service is created on each call. The purchase callback refers to the
        // billingService field, so it uses whatever service that field holds when the callback
        // runs.
        billingService = FLX.createBillingService(mActivity, (result, purchase) -> {
            int resultCode=result.getResponseCode();
            Logger.d("FLX支付结果：responseCode="+resultCode+",message="+result.getDebugMessage());
            // Only response code 3000 leads to consume and verify; any other code is only logged
            // here.
            if(resultCode==3000){
                ConsumeParams consumeParams=new ConsumeParams(purchase.getToken());
                billingService.consumeAsync(consumeParams,consumeResult -> {
                    try {
                        // If the payload has fewer than six parts, or the sixth part is not a
                        // number, the Throwable catch swallows the error and the purchase is not
                        // verified.
                        String callback=purchase.getDeveloperPayload();
                        JSONObject jsObj=new JSONObject();
                        // The purchase JSON and its signature are wrapped in one object with keys
                        // json and signature, and sent as the third argument.
                        jsObj.put("json",purchase.getPurchaseJson());
                        jsObj.put("signature",purchase.getSignature());
                        // Arguments are taken from the payload: userId [0] as the role id,
                        // serverId [1], orderId [2], callbackInfo [4], price [5] and
                        // extensionInfo [3]. This call runs only after the consume callback fires,
                        // and it does not check consumeResult.
                        ElvaTorSDK.getInstance().verify_flexion_order("",purchase.getOrderId(),jsObj.toString(),callback.split(",")[0],callback.split(",")[1],callback.split(",")[2],callback.split(",")[4],Double.parseDouble(callback.split(",")[5]),callback.split(",")[3]);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                });
            }});
        Logger.d("billingService服务状态："+billingService.isReady());
        // When the service is not ready, it connects first and launches the flow from
        // onBillingSetupFinished; the launch is tried whatever the setup result code.
        if(!billingService.isReady()){
            billingService.startConnection(mActivity, new ConnectionStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    //连接完成后启动购买流程
                    Logger.d("billingService onBillingSetupFinished:"+result.getResponseCode()+","+result.getDebugMessage());
                    BillingFlowParams billingFlowParams = new BillingFlowParams(productId, productType, developPayload);
                    Logger.d("billingService status："+billingService.isReady());
                    BillingResult billingResult = billingService.launchBillingFlow(mActivity, billingFlowParams);
                    Logger.d("payment result："+billingResult.getResponseCode()+",message:"+billingResult.getDebugMessage());
                    // Only the launch result is checked here. The purchase itself reaches the
                    // callback given to createBillingService.
                    if(null!=onPayListener&&billingResult.getResponseCode()!= 3000){
                        onPayListener.payFailed(billingResult.getResponseCode(),billingResult.getDebugMessage());
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect is only logged; nothing reconnects or reports it to the
                    // listener.
                    Logger.d("billingService onBillingServiceDisconnected!!");
                }
            });
        }else{
            // Same launch and failure check as in the setup callback, run straight away because
            // the service is already connected.
            BillingFlowParams billingFlowParams = new BillingFlowParams(productId, productType, developPayload);
            BillingResult billingResult = billingService.launchBillingFlow(mActivity, billingFlowParams);
            Logger.d("支付返回码："+billingResult.getResponseCode()+"message:"+billingResult.getDebugMessage());
            if(null!=onPayListener&&billingResult.getResponseCode()!= 3000){
                onPayListener.payFailed(billingResult.getResponseCode(),billingResult.getDebugMessage());
            }
        }

    }

    /**
     * Fetches the existing in-app purchases, then consumes and verifies each one, using the same
     * payload parsing as startPay.
     */
    public void queryPurchasesAsync() {
        Logger.d("开始查询Flexion未消耗的订单！");
        if (billingService==null){
            // Created only when no service exists yet; this gives it the same purchase callback
            // that startPay uses.
            billingService = FLX.createBillingService(mActivity, (result, purchase) -> {
                int resultCode=result.getResponseCode();
                Logger.d("FLX支付结果：responseCode="+resultCode+",message="+result.getDebugMessage());
                if(resultCode==3000){
                    ConsumeParams consumeParams=new ConsumeParams(purchase.getToken());
                    billingService.consumeAsync(consumeParams,consumeResult -> {
                        try {
                            String callback=purchase.getDeveloperPayload();
                            JSONObject jsObj=new JSONObject();
                            jsObj.put("json",purchase.getPurchaseJson());
                            jsObj.put("signature",purchase.getSignature());
                            ElvaTorSDK.getInstance().verify_flexion_order("",purchase.getOrderId(),jsObj.toString(),callback.split(",")[0],callback.split(",")[1],callback.split(",")[2],callback.split(",")[4],Double.parseDouble(callback.split(",")[5]),callback.split(",")[3]);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    });
                }});
        }
        if(!billingService.isReady()){
            billingService.startConnection(mActivity, new ConnectionStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    // The query runs once setup finishes, whatever the setup result code.
                    billingService.queryPurchasesAsync(new QueryPurchasesParams("inapp"), (result1, purchases) -> {
                        if(result1.getResponseCode()==BillingResults.QUERY_PURCHASES_SUCCESS.getResponseCode()){
                            Logger.d("查询Flexion未消耗的订单成功！"+purchases.size());
                            for(int i=0;i<purchases.size();i++){
                                // The loop variable cannot be captured by the lambda, so it is
                                // copied into an effectively final local.
                                int index=i;
                                // Each purchase is consumed on its own, and its verify call runs
                                // in that purchase's consume callback, so the verify calls can
                                // arrive in any order.
                                billingService.consumeAsync(new ConsumeParams(purchases.get(i).getToken()), result2 -> {
                                    Purchase purchase=purchases.get(index);
                                    try {
                                        String callback=purchase.getDeveloperPayload();
                                        JSONObject jsObj=new JSONObject();
                                        jsObj.put("json",purchase.getPurchaseJson());
                                        jsObj.put("signature",purchase.getSignature());
                                        ElvaTorSDK.getInstance().verify_flexion_order("",purchase.getOrderId(),jsObj.toString(),callback.split(",")[0],callback.split(",")[1],callback.split(",")[2],callback.split(",")[4],Double.parseDouble(callback.split(",")[5]),callback.split(",")[3]);
                                    }catch (Throwable e){
                                        e.printStackTrace();
                                    }
                                });
                            }
                            // Returning here skips the failure log below, which is reached only
                            // for other response codes.
                            return;
                        }
                        Logger.d("查询Flexion未消耗的订单失败！！"+result1.getResponseCode());
                    });
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }else{
            // Same flow as the connected branch above, except that the Purchase object is captured
            // directly rather than looked up by index.
            billingService.queryPurchasesAsync(new QueryPurchasesParams("inapp"), (result1, purchases) -> {
                if(result1.getResponseCode()==BillingResults.QUERY_PURCHASES_SUCCESS.getResponseCode()){
                    Logger.d("查询Flexion未消耗的订单成功！"+purchases.size());
                    for(int i=0;i<purchases.size();i++){
                        Purchase purchase=purchases.get(i);
                        billingService.consumeAsync(new ConsumeParams(purchases.get(i).getToken()), result2 -> {
                            try {
                                String callback=purchase.getDeveloperPayload();
                                JSONObject jsObj=new JSONObject();
                                jsObj.put("json",purchase.getPurchaseJson());
                                jsObj.put("signature",purchase.getSignature());
                                ElvaTorSDK.getInstance().verify_flexion_order("",purchase.getOrderId(),jsObj.toString(),callback.split(",")[0],callback.split(",")[1],callback.split(",")[2],callback.split(",")[4],Double.parseDouble(callback.split(",")[5]),callback.split(",")[3]);
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                        });
                    }
                    return;
                }
                Logger.d("查询Flexion未消耗的订单失败！！"+result1.getResponseCode());
            });
        }

    }

    public void loadProductDetail(List<String> productIds) {
        // This service has an empty purchase callback, so purchases it delivers are ignored until
        // startPay replaces the service.
        if (null==billingService){
                billingService = FLX.createBillingService(mActivity, (result, purchase) -> { });
        }

        // Both connection callbacks are empty, and the product query below is issued straight away
        // without waiting for onBillingSetupFinished.
        if (!billingService.isReady()){
                billingService.startConnection(mActivity, new ConnectionStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {

                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
        }

        ProductDetailsParams skuDetailsParams = new ProductDetailsParams("inapp", productIds);
        billingService.queryProductDetailsAsync(skuDetailsParams, (result, productDetails) -> {
            // Any code other than 4000 is reported with the message BillingServiceDisconnected,
            // whatever the actual cause.
            if(result.getResponseCode() != 4000){
                ElvaTorSDK.getInstance().notifyLoadSkuFailed(result.getResponseCode(),"BillingServiceDisconnected","");
            }else{
                buildProductDetails(productDetails);
            }
        });
    }

    /**
     * Copies each product's fields into a StarSkuDetail, skips null entries, and sends the result
     * to every registered listener as one JSON string.
     */
    private void buildProductDetails(List<ProductDetails> details) {
        try {
            // Clearing first keeps repeated loads from piling up old products in the shared list.
            starSkuDetails.clear();
            for(int i=0;i<details.size();i++){
                if(details.get(i)!=null){
                    StarSkuDetail starSkuDetail=new StarSkuDetail();
                    starSkuDetail.setDescription(details.get(i).getDescription());
                    starSkuDetail.setPrice(details.get(i).getPrice());
                    starSkuDetail.setPrice_amount_micros(details.get(i).getPriceAmountMicros());
                    starSkuDetail.setPrice_currency_code(details.get(i).getPriceCurrencyCode());
                    starSkuDetail.setTitle(details.get(i).getTitle());
                    starSkuDetail.setType(details.get(i).getType());
                    starSkuDetail.setProductId(details.get(i).getId());
                    starSkuDetails.add(starSkuDetail);
                }
            }
            // The wrapper always carries code 20000 and message ok; Gson serializes it together
            // with the data list.
            SkuInfos skuInfos=new SkuInfos();
            skuInfos.setCode(20000);
            skuInfos.setData(starSkuDetails);
            skuInfos.setMessage("ok");
            Gson gson=new Gson();
            String skuJson=gson.toJson(skuInfos);
            List<IElvaTorListener> listeners=ElvaTorSDK.getInstance().getElvaTorListeners();
            // Holds the listeners list's own lock while looping, so other code that locks on the
            // same list cannot change it in the middle of the loop.
            synchronized (listeners){
                for(int i=0;i<listeners.size();i++){
                    listeners.get(i).loadSkuSuccess(skuJson,"");
                }
            }
        }catch (Throwable t){
            // Also catches exceptions thrown by listeners. For example, if the second listener
            // throws, the first has already received success and then every listener is told of
            // failure 205.
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(205,"other error","");
        }

    }
}
