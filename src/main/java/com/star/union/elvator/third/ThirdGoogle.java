package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingProgramAvailabilityDetails;
import com.android.billingclient.api.BillingProgramReportingDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.DeveloperBillingOptionParams;
import com.android.billingclient.api.DeveloperProvidedBillingDetails;
import com.android.billingclient.api.DeveloperProvidedBillingListener;
import com.android.billingclient.api.EnableBillingProgramParams;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose fields describe a single purchase attempt at a time; every entry point
 * overwrites them, so starting a second payment before the first finishes redirects the callbacks
 * and ids of the first.
 */
public class ThirdGoogle {
    /**
     * The two format slots take a Google product id and then an application package name, in that
     * order, as openSubsCenter does with its inline copy of the same pattern.
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    /**
     * Created lazily by getInstance and never replaced; the Activity and client are attached later
     * by init.
     */
    private static ThirdGoogle instance;
    /**
     * Null until initBillingClient runs; rebuilt from scratch whenever setExternalPaymentsEnabled
     * changes the flag, so callers must not keep their own reference across that call.
     */
    public BillingClient billingClient;
    /**
     * Set by init and used as the builder context, the event context, the Activity for
     * launchBillingFlow and the host for opening links; many paths dereference it without a null
     * check.
     */
    private Activity mActivity;
    /**
     * True when the matched mapping entry has sale type 2; it picks SUBS versus INAPP for detail
     * queries, the offer token in the flow params, and pay_type 26 versus 1 for order creation.
     */
    private boolean isSub = false;
    /**
     * Replaced by tryPay, startMappedProductPayment and setPayListener; purchases restored by
     * orderBusniss report to whichever listener was set last.
     */
    private OnPayListener payListener;
    private String plat_order_id, cp_productId, mProductId, cpOrderId, serverId, roleId;
    /**
     * Holds the purchase most recently passed to ackPurchase; the shared acknowledge listener
     * receives no purchase of its own, so it verifies whatever this field holds when its result
     * arrives.
     */
    private Purchase subPurchase = null;

    /**
     * Filled only by buildProductDetails from loadAllSku results (one-time products) and keyed by
     * cp product id; findSkuDetailByCpProductId and loadRecommendSKU read it.
     */
    private List<StarSkuDetail> starSkuDetails = new ArrayList<>();
    /**
     * Action keys passed as the first argument of OnExternalPaymentLinkListener so the listener
     * can tell which stage a code belongs to; ensureBillingClientReady can also pass "init" or
     * "billing_config".
     */
    private static final String EXTERNAL_ACTION_AVAILABILITY = "availability";
    private static final String EXTERNAL_ACTION_INFORMATION_DIALOG = "information_dialog";
    private static final String EXTERNAL_ACTION_REPORTING_DETAILS = "reporting_details";
    private static final String EXTERNAL_ACTION_USER_SELECTED = "user_selected_developer_billing";
    private static final String EXTERNAL_ACTION_LAUNCH = "launch";
    /**
     * Read only when a client is built: true makes initBillingClient enable the billing program
     * and register developerProvidedBillingListener, false builds a plain client.
     */
    private boolean externalPaymentsEnabled = true;
    /**
     * Set while one startConnection issued by ensureBillingClientReady is outstanding, so later
     * callers queue their callback instead of starting a second connection.
     */
    private boolean billingClientConnecting = false;
    /**
     * Callbacks waiting for the current connection attempt; guarded by the instance lock and
     * drained in one batch when setup finishes.
     */
    private final List<BillingReadyCallback> pendingBillingReadyCallbacks = new ArrayList<>();
    /**
     * One listener shared by all external entry points; each entry point overwrites it, and
     * notifyExternalPaymentLinkResult drops results while it is null.
     */
    private OnExternalPaymentLinkListener externalPaymentLinkListener;
    /**
     * Non-null from the moment an external attempt passes its availability step until checkOrder
     * sees a completed Play purchase or tryPay starts a normal payment; while set, buildStarOrder
     * refuses and purchase reroutes.
     */
    private ExternalPaymentLinkRequest pendingExternalPaymentLinkRequest;
    /**
     * Kept only when the external attempt defers checkstand creation; otherwise null so a link
     * choice cannot trigger creation.
     */
    private OnDeferredCheckstandOrderProvider deferredCheckstandOrderProvider;
    /**
     * Blocks a second deferred creation while the provider has not yet answered; reset on either
     * provider outcome and at the start of each external attempt.
     */
    private boolean deferredCheckstandOrderCreating = false;
    /**
     * Called by Play when the user picks developer billing in the choice UI; what happens next
     * depends on the stored request: launch mode 2 means the SDK opens a link itself, anything
     * else only reports the selection.
     */
    private final DeveloperProvidedBillingListener developerProvidedBillingListener =
            new DeveloperProvidedBillingListener() {
                @Override
                public void onUserSelectedDeveloperBilling(DeveloperProvidedBillingDetails details) {
                    Logger.d("Google外部支付链接-用户选择开发者外链结算, launchMode="
                            + (pendingExternalPaymentLinkRequest == null ? "null" : pendingExternalPaymentLinkRequest.launchMode)
                            + ", deferCreate="
                            + (pendingExternalPaymentLinkRequest != null && pendingExternalPaymentLinkRequest.deferCheckstandCreate)
                            + ", detailsLinkUri=" + details.getLinkUri());
                    // Built before branching so every outcome, including the failure branches, can
                    // hand the Play selection details to the listener as JSON.
                    String detailsJson = buildDeveloperProvidedBillingDetailsJson(details);
                    // Read once into a local so all branches below see the same request even if
                    // another entry point replaces the field meanwhile.
                    ExternalPaymentLinkRequest request = pendingExternalPaymentLinkRequest;
                    // launchMode 2：由调用方自行打开外链
                    if (request != null && request.launchMode == 2) {
                        // Deferred mode has no real payment link yet; the checkstand order is
                        // created now and its returned link is opened, so the link Play supplies
                        // is not used.
                        if (request.deferCheckstandCreate) {
                            createCheckstandOrderThenOpenExternalLink(detailsJson);
                            return;
                        }
                        // Prefers the link Play returns and only falls back to the request link,
                        // optionally with pay_token appended; an empty result is a developer
                        // error.
                        String linkUri = resolveCallerLaunchLinkUri(details, request);
                        if (TextUtils.isEmpty(linkUri)) {
                            Logger.e("Google外部支付链接-CALLER模式缺少可打开的linkUri");
                            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_USER_SELECTED,
                                    BillingResponseCode.DEVELOPER_ERROR,
                                    "caller launch linkUri is empty",
                                    detailsJson);
                            return;
                        }
                        // Opening happens on the main thread and the outcome is reported under the
                        // user-selection action with extra keys merged into the details.
                        openExternalPaymentLink(linkUri, detailsJson);
                        return;
                    }
                    // Launch mode 1, or no stored request: the SDK opens nothing and only reports
                    // OK, leaving the listener to act on the details JSON.
                    notifyExternalPaymentLinkResult(EXTERNAL_ACTION_USER_SELECTED,
                            BillingResponseCode.OK,
                            "ok",
                            detailsJson);
                }
            };

    /**
     * Registered on every client built by initBillingClient, so it receives the outcome of both
     * normal and external billing flows.
     */
    PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Turns back on the automatic app-event logging that tryPay and
            // startMappedProductPayment switch off before a purchase starts.
            ThirdFB.getInstance().setAutoLogAppEventsEnabled(true);
            // The payment event is tracked only when Play delivers a list; a null list skips
            // tracking but still reaches the result branches.
            if (purchases != null) {
                Map<String, Object> extra = getUpdatePurchaseMap(billingResult, purchases);
                ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
            }
            // Only PURCHASED entries are handled; PENDING ones are left for queryPurchase, which
            // orderBusniss runs and which also handles only PURCHASED entries.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && (purchases != null && !purchases.isEmpty())) {
                for (int i = 0; i < purchases.size(); i++) {
                    if (purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) handlePurchase(purchases.get(i));
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                if (payListener != null) payListener.payFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (payListener != null) {
                    payListener.payCancel();
                }
            } else {
                if (payListener != null) payListener.payFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        }

        // Builds the event map for a purchase update. Tokens get indexed keys, but order id and
        // state share one key, so with two purchases the map holds purchase_info0 and
        // purchase_info1 and the gpa fields of the second purchase only.
        private Map<String, Object> getUpdatePurchaseMap(BillingResult billingResult, List<Purchase> purchases) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("billing_code", "" + billingResult.getResponseCode());
            for (int i = 0; i < purchases.size(); i++) {
                extra.put("purchase_info" + i, purchases.get(i).getPurchaseToken());
                extra.put("gpa_order_id", purchases.get(i).getOrderId());
                extra.put("gpa_order_status", "" + purchases.get(i).getPurchaseState());
            }
            extra.put("payment_event_name", "google_purchase_update");
            return extra;
        }
    };

    /**
     * Receives the response code, message and external transaction token; the token is null
     * whenever the availability or reporting step failed.
     */
    public interface OnExternalPaymentTokenListener {
        void onExternalPaymentTokenResult(int code, String message, String externalTransactionToken);
    }

    /**
     * Receives the availability code and a flag that is true only for an OK response.
     */
    public interface OnExternalPaymentAvailabilityListener {
        void onExternalPaymentAvailabilityResult(int code, String message, boolean available);
    }

    /**
     * The provider answers through exactly one of these methods; onSuccess supplies the checkstand
     * order id and the real link to open, onFailed is reported under the user-selection action.
     */
    public interface OnDeferredCheckstandOrderCallback {
        void onSuccess(String checkstandOrderId, String linkUri);
        void onFailed(int code, String message);
    }

    /**
     * 延迟创建收银台订单：用户已在 Google External Choice 选「外链」之后，由业务侧创单拿真实 payment_url。
     */
    public interface OnDeferredCheckstandOrderProvider {
        /**
         * Called at most once per selection while no earlier call is pending; until the callback
         * answers, further developer-billing selections are ignored by
         * createCheckstandOrderThenOpenExternalLink.
         */
        void createCheckstandOrderForExternal(OnDeferredCheckstandOrderCallback callback);
    }

    /**
     * action is one of the action keys, code is a Play response code or a server code, and data is
     * JSON text, an empty string or null depending on the stage.
     */
    public interface OnExternalPaymentLinkListener {
        void onExternalPaymentLinkResult(String action, int code, String message, String data);
    }

    /**
     * Snapshot of one external attempt's options, taken after availability succeeds; all fields
     * are final except checkstandOrderId, which deferred creation fills in later.
     */
    private static class ExternalPaymentLinkRequest {
        final String linkUri;
        final int launchMode;
        final boolean showInformationDialog;
        final boolean appendExternalTransactionToken;
        final String externalTransactionToken;
        String checkstandOrderId;
        final boolean deferCheckstandCreate;

        /**
         * The shorter constructors default checkstandOrderId to null and deferCheckstandCreate to
         * false.
         */
        ExternalPaymentLinkRequest(String linkUri,
                                   int launchMode,
                                   boolean showInformationDialog,
                                   boolean appendExternalTransactionToken,
                                   String externalTransactionToken) {
            this(linkUri, launchMode, showInformationDialog, appendExternalTransactionToken,
                    externalTransactionToken, null, false);
        }

        ExternalPaymentLinkRequest(String linkUri,
                                   int launchMode,
                                   boolean showInformationDialog,
                                   boolean appendExternalTransactionToken,
                                   String externalTransactionToken,
                                   String checkstandOrderId) {
            this(linkUri, launchMode, showInformationDialog, appendExternalTransactionToken,
                    externalTransactionToken, checkstandOrderId, false);
        }

        ExternalPaymentLinkRequest(String linkUri,
                                   int launchMode,
                                   boolean showInformationDialog,
                                   boolean appendExternalTransactionToken,
                                   String externalTransactionToken,
                                   String checkstandOrderId,
                                   boolean deferCheckstandCreate) {
            this.linkUri = linkUri;
            this.launchMode = launchMode;
            this.showInformationDialog = showInformationDialog;
            this.appendExternalTransactionToken = appendExternalTransactionToken;
            this.externalTransactionToken = externalTransactionToken;
            this.checkstandOrderId = checkstandOrderId;
            this.deferCheckstandCreate = deferCheckstandCreate;
        }
    }

    /**
     * Work to run once the client reports a successful connection; queued in
     * pendingBillingReadyCallbacks while a connection is in progress.
     */
    private interface BillingReadyCallback {
        void onReady();
    }

    /**
     * Synchronized so concurrent first calls still create a single instance; no Activity is
     * attached until init runs.
     */
    public static synchronized ThirdGoogle getInstance() {
        if (instance == null) {
            instance = new ThirdGoogle();
        }
        return instance;
    }

    /**
     * 初始化插件
     * 初始化步骤：
     * 1. 谷歌服务可用性判断 ;
     * 2. 判断三方key是否配置 ;
     * 3. 判断是否有支付类相关jar包依赖 ;
     *
     * @param mContext  上下文实例
     */
    public void init(final Activity mContext) {
        // Stored before the checks below, so a later setExternalPaymentsEnabled can still build a
        // client even when one of these checks failed.
        mActivity = mContext;
        if (isGooglePlayServicesAvailable(mContext)) {
            // The manifest value only has to be present and non-empty; it is not read anywhere
            // else in this class.
            String app_id = ElvaTorUtil.readMetaDataFromApplication(mContext, "com.elvator.sdk.google_APP_ID");
            if (TextUtils.isEmpty(app_id)) {
                Logger.d("请在AndroidManifest.xml配置com.elvator.sdk.google_APP_ID的值");
            } else {
                // Checking the class by name lets a host app without the billing dependency call
                // init without a class-loading failure; only a log line results.
                if (ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
                    initBillingClient();
                } else {
                    Logger.e("没有找到Google支付相关的依赖！！");
                }
            }
        } else {
            Logger.d("google service is not available");
        }
    }

    /**
     * 接入同学可选择关闭/开启 Google外部支付
     * @param enabled true:打开Google外部支付 false:关闭Google外部支付
     */
    public void setExternalPaymentsEnabled(boolean enabled) {
        // Returning early on an unchanged value avoids tearing down a connected client for
        // nothing.
        if (externalPaymentsEnabled == enabled) return;
        externalPaymentsEnabled = enabled;
        // Builder options are fixed at build time, so toggling the program means building a new
        // client; without an Activity or the billing classes only the flag changes and takes
        // effect at the next init.
        if (mActivity != null && ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
            initBillingClient();
        }
    }

    public boolean isExternalPaymentsEnabled() {
        return externalPaymentsEnabled;
    }

    /**
     * Builds a client with the purchase listener, pending one-time purchases enabled and, when
     * allowed, the billing program with its developer-billing listener, then starts connecting.
     */
    private void initBillingClient() {
        BillingClient.Builder builder = BillingClient.newBuilder(mActivity)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        // The program number 4 is the same value used by every availability, reporting and launch
        // call in this class; they must stay in step.
        if (externalPaymentsEnabled) {
            builder.enableBillingProgram(
                    EnableBillingProgramParams.newBuilder()
                            .setBillingProgram(4)
                            .setDeveloperProvidedBillingListener(developerProvidedBillingListener)
                            .build());
        }
        // Resetting the flag and dropping queued callbacks lets ensureBillingClientReady start
        // fresh on the new client; callbacks queued for the old client are dropped without any
        // notification.
        billingClientConnecting = false;
        pendingBillingReadyCallbacks.clear();
        // Ending the previous connection releases the old client; any Throwable is swallowed so
        // the rebuild still proceeds.
        if (billingClient != null) {
            try {
                billingClient.endConnection();
            } catch (Throwable ignored) {
            }
        }
        // The new client replaces the public field, so references taken earlier point at the ended
        // client.
        billingClient = builder.build();
        // Connects with no callback: success only logs, while a disconnect is reported to the link
        // listener under the "init" action.
        ensureBillingClientReady("init", null);
    }

    //加载用户上次未支付的订单数据------
    public void orderBusniss() {
        // Recovers purchases that were paid but not yet processed, for example after a crash; both
        // queries are asynchronous and report independently.
        if (ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
            // The account id is added only when account info exists, so the event can be tracked
            // before login.
            Map<String, Object> extra = new HashMap<>();
            if (ElvaTorSDK.getInstance().getAccountInfo() != null){
                extra.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().getAccount_id());
            }
            extra.put("payment_event_name", "start_query_order");
            ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
            // queryPurchase covers one-time products and querySusOrder subscriptions; both send
            // PURCHASED entries to handlePurchase.
            queryPurchase();
            querySusOrder();
        }
    }

    /**
     * 判断Google服务是否可用
     */
    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        // Any status other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        return status == ConnectionResult.SUCCESS;
    }

    public void queryPurchase() {
        Logger.d("开始查询未消耗的订单");
        // Called before init has built a client, the query is skipped with no callback to anyone.
        if (billingClient == null) {
            Logger.d("billingClient未初始化");
            return;
        }
        // INAPP only; subscriptions are queried separately by querySusOrder.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // The list is used without a null check, relying on Play to always supply one.
                Logger.d("查询到订单信息：" + purchases.size());
                Map<String, Object> extra = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null){
                    extra.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().getAccount_id());
                }
                extra.put("order_num", "" + purchases.size());
                // As in the purchase-update map, tokens are indexed while order id and state share
                // a key, so only the last purchase's order id and state remain in the event.
                for (int i = 0; i < purchases.size(); i++) {
                    extra.put("purchase_info" + i, purchases.get(i).getPurchaseToken());
                    extra.put("gpa_order_id", purchases.get(i).getOrderId());
                    extra.put("gpa_order_status", "" + purchases.get(i).getPurchaseState());
                }
                extra.put("payment_event_name", "query_order_result");
                ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
                // Each PURCHASED entry goes through handlePurchase, which consumes it and starts
                // verification.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && (!purchases.isEmpty())) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) handlePurchase(purchase);
                    }
                }
            }
        };
        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
    }

    /**
     * 传递支付监听
     *
     * @param payListener
     */
    public void setPayListener(OnPayListener payListener) {
        // Plain assignment; tryPay and startMappedProductPayment overwrite it with their own
        // argument.
        this.payListener = payListener;
    }

    public void querySusOrder() {
        //此处需要额外查询一次未过期的订阅，并且进行购买流程
        Logger.d("开始查询未确认的订阅");
        // Without a client nothing is queried and no callback fires.
        if (billingClient == null) {
            return;
        }
        // Same handling as queryPurchase, so restored subscriptions also go through handlePurchase
        // and its consume call.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Logger.d("查询到未确认的订阅：" + purchases.size());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && (!purchases.isEmpty())) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) handlePurchase(purchase);
                    }
                }
            }
        };
        // 查询未过期的订阅
        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
    }

    /**
     * Mappings from cp product id to Google product id: products is filled by loadAllSku,
     * sus_products by loadSubsDetail; payment lookups search products first, then sus_products.
     */
    private List<Product> products = new ArrayList<>(), sus_products = new ArrayList<>();
    /**
     * State listener of the normal purchase path. On OK it buys mProductId; purchase empties
     * mProductId before querying, so a later reconnect through onBillingServiceDisconnected finds
     * it empty and buys nothing again.
     */
    private BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Logger.d("将要购买的google商品id：" + mProductId);
                // An empty id (mapping not found) means nothing happens and no callback fires.
                if (!TextUtils.isEmpty(mProductId)) {
                    purchase(mProductId);
                }
            } else {
                // A failed setup ends the normal payment with Play's code and message.
                if (payListener != null) payListener.payFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            // Reconnects with this same listener; a later successful setup reaches
            // onBillingSetupFinished again and buys only if mProductId is still set.
            if (billingClient != null) billingClient.startConnection(billingClientStateListener);
        }
    };

    /**
     * State listener of the external path; it launches the external choice instead of a normal
     * purchase and reports every outcome to the link listener, never to payListener.
     */
    private BillingClientStateListener externalPaymentBillingClientStateListener =
            new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Logger.d("外部支付链接将要购买的google商品id：" + mProductId);
                        // The product id comes from the same mapping lookup as tryPay, done by
                        // startMappedProductPayment before connecting.
                        if (!TextUtils.isEmpty(mProductId)) {
                            queryProductDetailsAndLaunchExternalPayment(mProductId);
                        } else {
                            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                                    BillingResponseCode.DEVELOPER_ERROR,
                                    "google product id is empty",
                                    null);
                        }
                    } else {
                        notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                                billingResult.getResponseCode(),
                                billingResult.getDebugMessage(),
                                null);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Unlike the normal listener, a disconnect is only reported and no
                    // reconnection is attempted.
                    notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                            "BillingServiceDisconnected",
                            null);
                }
            };

    /**
     * Starts a normal in-app or subscription payment: track, resolve the cp id to a Google id,
     * connect, then purchase and buildStarOrder continue from the connection callback.
     */
    public void tryPay(String cpOrderId, String serverId, String roleId, String cp_productId, OnPayListener payListener) {
        // Clearing external state makes buildStarOrder, purchase and checkOrder treat this attempt
        // as a plain in-app purchase.
        pendingExternalPaymentLinkRequest = null;
        deferredCheckstandOrderProvider = null;
        deferredCheckstandOrderCreating = false;
        // Reset so a platform order id from an earlier attempt cannot serve as the fallback in
        // checkOrder.
        plat_order_id = null;

        Map<String, Object> extra = new HashMap<>();
        extra.put("cp_orderId", cpOrderId);
        extra.put("server_id", serverId);
        extra.put("role_id", roleId);
        extra.put("prodId", cp_productId);
        extra.put("payment_event_name", "start_payment");
        ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);

        if (!isGooglePlayServicesAvailable(mActivity) && payListener != null) payListener.payFailed(ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.code, ErrorCode.Server.GOOGLE_SERVICE_IS_NOT_Available.msg);
        // Switched back on by purchaseUpdateListener when Play reports the outcome.
        ThirdFB.getInstance().setAutoLogAppEventsEnabled(false);
        isSub = false;
        this.cp_productId = cp_productId;
        // Emptied first so the lookups below decide the product; if nothing matches, the server
        // lookup decides it.
        mProductId = "";
        this.cpOrderId = cpOrderId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.payListener = payListener;
        // Both cached lists are searched even after a hit, so a cp id present in both lists ends
        // with the sus_products Google id, e.g. "gem_1" mapped in both gives the subscription id.
        if (products.size() != 0) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getCp_product_id().equals(cp_productId)) {
                    mProductId = products.get(i).getProduct_id();
                    // isSub is only ever set to true here and reset at the top of the method, so a
                    // sale type 2 hit in either list makes the purchase a subscription.
                    if (products.get(i).getSale_type() == 2) isSub = true;
                    break;
                }
            }
            //检查可能的订阅商品
            for (int i = 0; i < sus_products.size(); i++) {
                if (sus_products.get(i).getCp_product_id().equals(cp_productId)) {
                    mProductId = sus_products.get(i).getProduct_id();
                    if (sus_products.get(i).getSale_type() == 2) isSub = true;
                    break;
                }
            }
            // An id missing from the cache is fetched from the server, which starts the connection
            // itself once it answers.
            if (TextUtils.isEmpty(mProductId)) {
                loadProductId(cp_productId);
            } else {
                // Purchase is not called directly; billingClientStateListener calls it when the
                // connection reports OK.
                if (billingClient != null) {
                    billingClient.startConnection(billingClientStateListener);
                }
            }
        } else {
            // With no mapping loaded yet (loadAllSku not run or failed), every payment asks the
            // server.
            loadProductId(cp_productId);
        }
    }

    /**
     * Each overload in this chain fills one more default and delegates: information dialog on,
     * token appending off, no token, no checkstand order, no deferral, no provider.
     */
    public void tryExternalPaymentLink(String cpOrderId,
                                       String serverId,
                                       String roleId,
                                       String cp_productId,
                                       String linkUri,
                                       int launchMode,
                                       OnPayListener payListener,
                                       OnExternalPaymentLinkListener linkListener) {
        tryExternalPaymentLink(cpOrderId, serverId, roleId, cp_productId, linkUri, launchMode,
                true, payListener, linkListener);
    }

    public void tryExternalPaymentLink(String cpOrderId,
                                       String serverId,
                                       String roleId,
                                       String cp_productId,
                                       String linkUri,
                                       int launchMode,
                                       boolean showInformationDialog,
                                       OnPayListener payListener,
                                       OnExternalPaymentLinkListener linkListener) {
        tryExternalPaymentLink(cpOrderId, serverId, roleId, cp_productId, linkUri, launchMode,
                showInformationDialog, false, payListener, linkListener);
    }

    public void tryExternalPaymentLink(String cpOrderId,
                                       String serverId,
                                       String roleId,
                                       String cp_productId,
                                       String linkUri,
                                       int launchMode,
                                       boolean showInformationDialog,
                                       boolean appendExternalTransactionToken,
                                       OnPayListener payListener,
                                       OnExternalPaymentLinkListener linkListener) {
        tryExternalPaymentLink(cpOrderId, serverId, roleId, cp_productId, linkUri, launchMode,
                showInformationDialog, appendExternalTransactionToken, null, null,
                payListener, linkListener);
    }

    public void tryExternalPaymentLink(String cpOrderId,
                                       String serverId,
                                       String roleId,
                                       String cp_productId,
                                       String linkUri,
                                       int launchMode,
                                       boolean showInformationDialog,
                                       boolean appendExternalTransactionToken,
                                       String externalTransactionToken,
                                       OnPayListener payListener,
                                       OnExternalPaymentLinkListener linkListener) {
        tryExternalPaymentLink(cpOrderId, serverId, roleId, cp_productId, linkUri, launchMode,
                showInformationDialog, appendExternalTransactionToken, externalTransactionToken,
                null, payListener, linkListener);
    }

    /**
     * First overload in the chain that carries a checkstandOrderId; since deferral is off here, a
     * null or empty id ends in a DEVELOPER_ERROR launch result.
     */
    public void tryExternalPaymentLink(String cpOrderId,
                                       String serverId,
                                       String roleId,
                                       String cp_productId,
                                       String linkUri,
                                       int launchMode,
                                       boolean showInformationDialog,
                                       boolean appendExternalTransactionToken,
                                       String externalTransactionToken,
                                       String checkstandOrderId,
                                       OnPayListener payListener,
                                       OnExternalPaymentLinkListener linkListener) {
        tryExternalPaymentLink(cpOrderId, serverId, roleId, cp_productId, linkUri, launchMode,
                showInformationDialog, appendExternalTransactionToken, externalTransactionToken,
                checkstandOrderId, false, null, payListener, linkListener);
    }

    /**
     * 走 Google External Payments 外链。
     *
     * @param deferCheckstandCreate true：收银台订单延迟到用户在 Google 选择外链后，再通过 deferredCheckstandOrderProvider 创单拿 payment_url
     * @param checkstandOrderId     非延迟时需传入，或 deferCheckstandCreate=true 时忽略
     */
    public void tryExternalPaymentLink(String cpOrderId,
                                       String serverId,
                                       String roleId,
                                       String cp_productId,
                                       String linkUri,
                                       int launchMode,
                                       boolean showInformationDialog,
                                       boolean appendExternalTransactionToken,
                                       String externalTransactionToken,
                                       String checkstandOrderId,
                                       boolean deferCheckstandCreate,
                                       OnDeferredCheckstandOrderProvider deferredCheckstandOrderProvider,
                                       OnPayListener payListener,
                                       OnExternalPaymentLinkListener linkListener) {
        // Set before any check so even the early errors below reach the caller's listener.
        externalPaymentLinkListener = linkListener;
        // The provider is kept only with deferral on, so a later link choice cannot trigger
        // creation for a non-deferred attempt.
        this.deferredCheckstandOrderProvider = deferCheckstandCreate ? deferredCheckstandOrderProvider : null;
        // Cleared so a provider that never answered during an earlier attempt does not block this
        // one.
        deferredCheckstandOrderCreating = false;
        // Disabled payments and the other early exits report only to the link listener;
        // payListener receives nothing.
        if (!externalPaymentsEnabled) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_AVAILABILITY,
                    BillingResponseCode.FEATURE_NOT_SUPPORTED,
                    "External payments are disabled. Call setExternalPaymentsEnabled(true) to enable.",
                    null);
            return;
        }
        // Checked before deferral because even deferred mode needs a placeholder link for the
        // launch.
        if (TextUtils.isEmpty(linkUri)) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.DEVELOPER_ERROR,
                    "external payment linkUri is empty",
                    null);
            return;
        }
        // Deferral requires a provider and forces launch mode 2, because the real link only exists
        // after creation and the SDK must open it itself.
        if (deferCheckstandCreate) {
            if (deferredCheckstandOrderProvider == null) {
                notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                        BillingResponseCode.DEVELOPER_ERROR,
                        "deferred checkstand order provider is required",
                        null);
                return;
            }
            // Without deferral a checkstand order id is mandatory at this point.
            launchMode = 2;
        } else if (TextUtils.isEmpty(checkstandOrderId)) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.DEVELOPER_ERROR,
                    "checkstand_order_id is required when not deferring checkstand create",
                    null);
            return;
        }
        // 只支持 1 与 2 两种拉起模式，其余按 1 处理
        if (launchMode != 2) {
            // Any mode other than 2 is treated as 1, e.g. 0 or 3 become 1.
            launchMode = 1;
        }
        final int finalLaunchMode = launchMode;
        final int launchModeFinal = finalLaunchMode;
        // A supplied token skips the availability query, and
        // createReportingDetailsAndLaunchExternalPayment later reuses it instead of requesting a
        // new one.
        final boolean skipAvailabilityRecheck = !TextUtils.isEmpty(externalTransactionToken);
        final boolean deferCreate = deferCheckstandCreate;
        // The action name chosen here is the one a connection failure is reported under.
        ensureBillingClientReady(skipAvailabilityRecheck ? EXTERNAL_ACTION_LAUNCH : EXTERNAL_ACTION_AVAILABILITY, new BillingReadyCallback() {
            @Override
            public void onReady() {
                // With a token the request is stored and mapping starts at once, without an
                // availability result being sent.
                if (skipAvailabilityRecheck) {
                    Logger.d("Google外部支付链接-已有pay_token，跳过availability复检，直接拉起BillingFlow"
                            + (deferCreate ? "（占位链接，延迟收银台创单）" : ""));
                    // Storing the request is what switches buildStarOrder, purchase and checkOrder
                    // into external mode for this attempt.
                    pendingExternalPaymentLinkRequest = new ExternalPaymentLinkRequest(
                            linkUri,
                            launchModeFinal,
                            showInformationDialog,
                            appendExternalTransactionToken,
                            externalTransactionToken,
                            checkstandOrderId,
                            deferCreate);
                    // Resolves the cp id the same way tryPay does but connects with the external
                    // state listener, so the connection result leads to
                    // queryProductDetailsAndLaunchExternalPayment.
                    startMappedProductPayment(cpOrderId, serverId, roleId, cp_productId,
                            payListener, externalPaymentBillingClientStateListener);
                    return;
                }
                // The availability result is always reported first, with JSON built by
                // buildBillingProgramAvailabilityJson, and only then decides whether to continue.
                billingClient.isBillingProgramAvailableAsync(
                        4,
                        (billingResult, availabilityDetails) -> {
                            boolean available = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_AVAILABILITY,
                                    billingResult.getResponseCode(),
                                    billingResult.getDebugMessage(),
                                    buildBillingProgramAvailabilityJson(availabilityDetails, available));
                            // An unavailable program stops the attempt with no request stored, so
                            // the normal purchase path stays usable.
                            if (!available) {
                                Logger.e("Google外部支付链接-availability失败 code="
                                        + billingResult.getResponseCode()
                                        + ", msg=" + billingResult.getDebugMessage());
                                return;
                            }
                            pendingExternalPaymentLinkRequest = new ExternalPaymentLinkRequest(
                                    linkUri,
                                    launchModeFinal,
                                    showInformationDialog,
                                    appendExternalTransactionToken,
                                    externalTransactionToken,
                                    checkstandOrderId,
                                    deferCreate);
                            startMappedProductPayment(cpOrderId, serverId, roleId, cp_productId,
                                    payListener, externalPaymentBillingClientStateListener);
                        });
            }
        });
    }

    /**
     * 检查当前设备上的 Google Play / 用户国家是否支持 External Payments，
     * 调用的是 BillingClient.isBillingProgramAvailableAsync。
     */
    public void checkExternalPaymentsAvailable(OnExternalPaymentLinkListener externalPaymentLinkListener,
                                               OnExternalPaymentAvailabilityListener availabilityListener) {
        // Replaces the shared link listener; each result is delivered both as an availability
        // action and to the optional direct listener.
        this.externalPaymentLinkListener = externalPaymentLinkListener;
        // When disabled, both listeners are answered with FEATURE_NOT_SUPPORTED without touching
        // the client.
        if (!externalPaymentsEnabled) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_AVAILABILITY,
                    BillingResponseCode.FEATURE_NOT_SUPPORTED,
                    "External payments are disabled. Call setExternalPaymentsEnabled(true) to enable.",
                    null);
            if (availabilityListener != null) {
                availabilityListener.onExternalPaymentAvailabilityResult(BillingResponseCode.FEATURE_NOT_SUPPORTED,
                        "External payments are disabled. Call setExternalPaymentsEnabled(true) to enable.",
                        false);
            }
            return;
        }
        // A connection failure reaches only the link listener; availabilityListener is not called
        // in that case.
        ensureBillingClientReady(EXTERNAL_ACTION_AVAILABILITY, new BillingReadyCallback() {
            @Override
            public void onReady() {
                billingClient.isBillingProgramAvailableAsync(
                        4,
                        (billingResult, availabilityDetails) -> {
                            boolean available = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_AVAILABILITY,
                                    billingResult.getResponseCode(),
                                    billingResult.getDebugMessage(),
                                    buildBillingProgramAvailabilityJson(availabilityDetails, available));
                            if (availabilityListener != null) {
                                availabilityListener.onExternalPaymentAvailabilityResult(
                                        billingResult.getResponseCode(),
                                        billingResult.getDebugMessage(),
                                        available);
                            }
                        });
            }
        });
    }

    public void createExternalPaymentLinkToken(OnExternalPaymentLinkListener externalPaymentLinkListener,
                                               OnExternalPaymentTokenListener tokenListener) {
        // Gets a transaction token ahead of a payment: availability first, then reporting details;
        // the token can later be passed to tryExternalPaymentLink.
        this.externalPaymentLinkListener = externalPaymentLinkListener;
        if (!externalPaymentsEnabled) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_AVAILABILITY,
                    BillingResponseCode.FEATURE_NOT_SUPPORTED,
                    "External payments are disabled. Call setExternalPaymentsEnabled(true) to enable.",
                    null);
            if (tokenListener != null) {
                tokenListener.onExternalPaymentTokenResult(BillingResponseCode.FEATURE_NOT_SUPPORTED,
                        "External payments are disabled",
                        null);
            }
            return;
        }
        ensureBillingClientReady(EXTERNAL_ACTION_AVAILABILITY, new BillingReadyCallback() {
            @Override
            public void onReady() {
                billingClient.isBillingProgramAvailableAsync(
                        4,
                        (availabilityBillingResult, availabilityDetails) -> {
                            // Only an OK code counts as available; any other code is forwarded to
                            // the token listener with a null token.
                            boolean available = availabilityBillingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_AVAILABILITY,
                                    availabilityBillingResult.getResponseCode(),
                                    availabilityBillingResult.getDebugMessage(),
                                    buildBillingProgramAvailabilityJson(availabilityDetails, available));
                            if (!available) {
                                if (tokenListener != null) {
                                    tokenListener.onExternalPaymentTokenResult(availabilityBillingResult.getResponseCode(),
                                            availabilityBillingResult.getDebugMessage(),
                                            null);
                                }
                                return;
                            }
                            // Reached only after availability succeeded; the reporting step
                            // reports its own result.
                            createExternalPaymentReportingDetails(tokenListener);
                        });
            }
        });
    }

    // 创建 external payment 的 BillingProgramReportingDetails，并把返回的
    // externalTransactionToken 交给 listener
    private void createExternalPaymentReportingDetails(OnExternalPaymentTokenListener tokenListener) {
        // Without a client the token listener is told SERVICE_DISCONNECTED and nothing is reported
        // to the link listener.
        if (billingClient == null) {
            if (tokenListener != null) {
                tokenListener.onExternalPaymentTokenResult(BillingResponseCode.SERVICE_DISCONNECTED, "BillingClient is null", null);
            }
            return;
        }
        // Program 4 and developer billing type 2 must match the values used when launching and
        // enabling the program.
        BillingProgramReportingDetailsParams reportingDetailsParams =
                BillingProgramReportingDetailsParams.newBuilder()
                        .setBillingProgram(4)
                        .setDeveloperBillingType(2)
                        .build();
        billingClient.createBillingProgramReportingDetailsAsync(
                reportingDetailsParams,
                (billingResult, reportingDetails) -> {
                    // A null details object yields a null token; the response code is still
                    // forwarded unchanged.
                    String externalTransactionToken = reportingDetails == null
                            ? null
                            : reportingDetails.getExternalTransactionToken();
                    Logger.d("Google外部支付链接-pay_token-" + externalTransactionToken);
                    // This standalone report carries only the token: order id, product id and link
                    // are empty strings and launchMode is 0.
                    notifyExternalPaymentLinkResult(EXTERNAL_ACTION_REPORTING_DETAILS,
                            billingResult.getResponseCode(),
                            billingResult.getDebugMessage(),
                            buildExternalPaymentLaunchData("",
                                    "",
                                    "",
                                    externalTransactionToken,
                                    0));
                    // The token listener receives Play's code even when the token is null, so
                    // callers must check both.
                    if (tokenListener != null) {
                        tokenListener.onExternalPaymentTokenResult(billingResult.getResponseCode(),
                                billingResult.getDebugMessage(),
                                externalTransactionToken);
                    }
                });
    }

    /**
     * Same mapping lookup as tryPay but with a caller-chosen state listener, and without clearing
     * external state, because the external request has already been stored by the caller.
     */
    private void startMappedProductPayment(String cpOrderId,
                                           String serverId,
                                           String roleId,
                                           String cp_productId,
                                           OnPayListener payListener,
                                           BillingClientStateListener stateListener) {
        // Mirrors tryPay's reset of per-purchase fields so the external attempt starts from a
        // clean product id and subscription flag.
        ThirdFB.getInstance().setAutoLogAppEventsEnabled(false);
        isSub = false;
        this.cp_productId = cp_productId;
        mProductId = "";
        this.cpOrderId = cpOrderId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.payListener = payListener;
        // The search order is the same as in tryPay: a sus_products hit overrides a products hit
        // for the same cp id.
        if (products.size() != 0) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getCp_product_id().equals(cp_productId)) {
                    mProductId = products.get(i).getProduct_id();
                    if (products.get(i).getSale_type() == 2) isSub = true;
                    break;
                }
            }
            //检查可能的订阅商品
            for (int i = 0; i < sus_products.size(); i++) {
                if (sus_products.get(i).getCp_product_id().equals(cp_productId)) {
                    mProductId = sus_products.get(i).getProduct_id();
                    if (sus_products.get(i).getSale_type() == 2) isSub = true;
                    break;
                }
            }
            if (TextUtils.isEmpty(mProductId)) {
                // The state listener travels through loadProductId so the server lookup also ends
                // in the external launch.
                loadProductId(cp_productId, stateListener);
            } else {
                if (billingClient != null) {
                    billingClient.startConnection(stateListener);
                }
            }
        } else {
            loadProductId(cp_productId, stateListener);
        }
    }

    /**
     * Normal payments always resolve through billingClientStateListener.
     */
    private void loadProductId(String prodId) {
        loadProductId(prodId, billingClientStateListener);
    }

    /**
     * Asks the server for the mapping of a single cp id and connects with the given listener once
     * a usable answer arrives.
     */
    private void loadProductId(String prodId, BillingClientStateListener stateListener) {
        ElvaTorSDK.getInstance().loadSkuIds(prodId, "GooglePlay", new OnQuerySkuListener() {
            @Override
            public void result(PidResponse pidResponse) {
                // A null response ends here with no callback to anyone.
                if (pidResponse != null) {
                    // An empty mapping list fails the payment before any connection is made.
                    if (pidResponse.getProduct_ids().size() == 0) {
                        if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat has no goods Ids");
                    } else {
                        if (pidResponse.getProduct_ids().size() > 0) {
                            // Without a matching entry mProductId stays empty but the connection
                            // still starts; the normal listener then does nothing and the external
                            // one reports "google product id is empty".
                            for (int i = 0; i < pidResponse.getProduct_ids().size(); i++) {
                                if (pidResponse.getProduct_ids().get(i).getCp_product_id().equals(prodId)) {
                                    mProductId = pidResponse.getProduct_ids().get(i).getProduct_id();
                                    if (pidResponse.getProduct_ids().get(i).getSale_type() == 2) isSub = true;
                                    break;
                                }
                            }
                            if (billingClient != null) {
                                billingClient.startConnection(stateListener);
                            }
                        }
                    }
                }
            }

            // Server failure falls back to the mapping JSON cached under "productIds", which
            // loadAllSku and loadSubsDetail both overwrite, so it holds whichever list was saved
            // last.
            @Override
            public void failed(int code, String msg) {
                //从本地缓存读取商品映射
                String productIds = ElvaTorUtil.getDataFromSharedPreferences(mActivity, "productIds");
                if(!TextUtils.isEmpty(productIds)){
                    // The cached JSON is parsed with Gson into the same PidResponse type the
                    // server returns.
                    PidResponse pidResponse = new Gson().fromJson(productIds, PidResponse.class);
                    // A cache that parses to no entries ends here with no callback.
                    if (pidResponse != null && pidResponse.getProduct_ids().size() > 0) {
                        for (int i = 0; i < pidResponse.getProduct_ids().size(); i++) {
                            if (pidResponse.getProduct_ids().get(i).getCp_product_id().equals(prodId)) {
                                mProductId = pidResponse.getProduct_ids().get(i).getProduct_id();
                                if (pidResponse.getProduct_ids().get(i).getSale_type() == 2) isSub = true;
                                break;
                            }
                        }
                        if (billingClient != null) {
                            billingClient.startConnection(stateListener);
                        }
                    }
                }else{
                    // Without any cache the payment fails with a server-side code and message.
                    if (payListener != null) payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids");
                }
            }
        });
    }

    //load all skuDetails from your cp server saved;
    public void loadAllSku(List<String> cp_product_ids) {
        // Convenience form that always uses the "GooglePlay" store name.
        loadAllSku(cp_product_ids, "GooglePlay");
    }

    /**
     * Fetches the cp→Google mapping for all ids, replaces products, saves the mapping, then
     * queries Play prices for the Google ids as INAPP. Results go to every registered
     * IElvaTorListener through loadSkuSuccess or notifyLoadSkuFailed.
     */
    public void loadAllSku(List<String> cp_product_ids, String storeName) {
        Logger.d("开始加载所有商品信息，请稍等。-storeName："+storeName);
        // An empty store name falls back to "GooglePlay", and the same value is passed back in
        // every success or failure notification.
        if(TextUtils.isEmpty(storeName)){
            storeName = "GooglePlay";
        }
        final String finalStoreName = storeName;
        try {
            // A null or empty list returns without notifying any listener.
            if (cp_product_ids == null || cp_product_ids.isEmpty()) {
                return;
            }
            // Joins the ids with commas, e.g. ["a","b","c"] becomes "a,b,c"; an empty first id is
            // dropped with no leading comma, so ["","b"] becomes "b".
            String allIds = "";
            for (int i = 0; i < cp_product_ids.size(); i++) {
                if (TextUtils.isEmpty(allIds)) {
                    allIds = cp_product_ids.get(i);
                } else {
                    allIds = allIds + "," + cp_product_ids.get(i);
                }
            }
            // One server request covers all ids; its answer drives both the mapping cache and the
            // Play price query.
            ElvaTorSDK.getInstance().loadSkuIds(allIds, storeName, new OnQuerySkuListener() {
                public void failed(int code, String msg) {
                    ElvaTorSDK.getInstance().notifyLoadSkuFailed(code, msg, finalStoreName);
                }

                @Override
                public void result(PidResponse pidResponse) {
                    // A null or empty answer is reported as a load failure with a server-side
                    // code.
                    if (pidResponse == null) {
                        ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids", finalStoreName);
                        return;
                    }
                    if (pidResponse.getProduct_ids().isEmpty()) {
                        ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids", finalStoreName);
                        return;
                    }
                    // The mapping is replaced only after a non-empty answer, so a failed load
                    // keeps the previous mapping for tryPay.
                    products.clear();
                    products.addAll(pidResponse.getProduct_ids());
                    //保存到本地缓存
                    ElvaTorUtil.saveDataToSharedPreferences(mActivity, "productIds", new Gson().toJson(pidResponse));

                    List<String> googleIDs = new ArrayList<>();
                    List<Product> productIDS = pidResponse.getProduct_ids();
                    if (productIDS == null){
                        ElvaTorSDK.getInstance().notifyLoadSkuFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids", finalStoreName);
                        return;
                    }
                    // Null entries are skipped; the Google ids keep the server's order.
                    for (int i = 0; i < productIDS.size(); i++) {
                        if (pidResponse.getProduct_ids().get(i) != null) {
                            googleIDs.add(productIDS.get(i).getProduct_id());
                        }
                    }

                    // No Google ids means no Play query and no notification.
                    if (googleIDs.isEmpty()) return;
                    if (billingClient != null) {
                        // Each call starts its own connection with an inline listener instead of
                        // using ensureBillingClientReady; a non-OK setup result sends no
                        // notification.
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Logger.d("使用ProductDetails API获取商品详细");
                                    List<QueryProductDetailsParams.Product> productDetailsList = new ArrayList<>();
                                    //使用ProductDetails API获取商品详细
                                    for (int i = 0; i < googleIDs.size(); i++) {
                                        // Every id is queried as INAPP, so subscription ids are
                                        // not priced here; loadSubsDetail queries them as SUBS.
                                        productDetailsList.add(QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(googleIDs.get(i))
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build());
                                    }
                                    QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder().setProductList(productDetailsList);
                                    // Only an OK result builds details; any other code is reported
                                    // as 204 with a fixed message.
                                    billingClient.queryProductDetailsAsync(params.build(), new ProductDetailsResponseListener() {
                                        @Override
                                        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                buildProductDetails(productDetailsResult.getProductDetailsList(),finalStoreName);
                                            } else {
                                                Logger.d("获取全部商品信息失败。" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                                                // The real Play code and message go only to the log;
                                                // listeners always see 204 and
                                                // "BillingServiceDisconnected".
                                                ElvaTorSDK.getInstance()
                                                        .notifyLoadSkuFailed(204,
                                                                "BillingServiceDisconnected",finalStoreName);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                ElvaTorSDK.getInstance()
                                        .notifyLoadSkuFailed(204,
                                                "BillingServiceDisconnected",finalStoreName);
                            }
                        });


                    }
                }
            });
        } catch (Throwable throwable) {
            // Any Throwable raised while preparing the request is reported as code 204 under the
            // defaulted store name.
            throwable.printStackTrace();
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(204, "Billing Service connect error",storeName);
        }
    }

    //load all subscription details from your cp server saved;
    public void loadSubsDetail(List<String> cp_product_ids) {
        // Subscription counterpart of loadAllSku: fills sus_products, queries SUBS details and
        // reports through notifyLoadSubFailed and loadSubSuccess, always for the "GooglePlay"
        // store.
        Logger.d("start loadSubsDetail,please waiting...");
        // A null or empty list returns without notifying anyone.
        if (cp_product_ids == null || cp_product_ids.size() == 0) return;
        try {
            String allIds = "";
            for (int i = 0; i < cp_product_ids.size(); i++) {
                if (TextUtils.isEmpty(allIds)) {
                    allIds = cp_product_ids.get(i);
                } else {
                    allIds = allIds + "," + cp_product_ids.get(i);
                }
            }
            // The ids are joined the same way as in loadAllSku.
            ElvaTorSDK.getInstance().loadSkuIds(allIds, "GooglePlay", new OnQuerySkuListener() {
                public void failed(int code, String msg) {
                    ElvaTorSDK.getInstance().notifyLoadSubFailed(code, msg);
                }

                @Override
                public void result(PidResponse pidResponse) {
                    if (pidResponse == null) {
                        ElvaTorSDK.getInstance().notifyLoadSubFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids");
                        return;
                    }
                    if (pidResponse.getProduct_ids().size() == 0) {
                        ElvaTorSDK.getInstance().notifyLoadSubFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids");
                        return;
                    }
                    // Replaced only after a non-empty answer, so tryPay keeps the last good
                    // subscription mapping.
                    sus_products.clear();
                    sus_products.addAll(pidResponse.getProduct_ids());
                    //保存到本地缓存
                    ElvaTorUtil.saveDataToSharedPreferences(mActivity, "productIds", new Gson().toJson(pidResponse));
                    // The saved mapping shares the "productIds" key with loadAllSku, so the
                    // loadProductId fallback sees whichever list was saved last.
                    List<String> googleIDs = new ArrayList<>();
                    List<Product> productIDS = pidResponse.getProduct_ids();
                    if (productIDS == null){
                        ElvaTorSDK.getInstance().notifyLoadSubFailed(ErrorCode.Server.PAY_EXCEPTION.code, "plat server not found goods ids");
                        return;
                    }
                    for (int i = 0; i < productIDS.size(); i++) {
                        if (pidResponse.getProduct_ids().get(i) != null) {
                            googleIDs.add(productIDS.get(i).getProduct_id());
                        }
                    }

                    // No Google ids means no query and no notification.
                    if (googleIDs.size() == 0) return;
                    if (billingClient != null) {
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    List<QueryProductDetailsParams.Product> productDetailsList = new ArrayList<>();
                                    //使用ProductDetails API获取商品详细
                                    for (int i = 0; i < googleIDs.size(); i++) {
                                        // Every id is queried as SUBS; one-time products are
                                        // priced by loadAllSku.
                                        productDetailsList.add(QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(googleIDs.get(i))
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build());
                                    }
                                    QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder().setProductList(productDetailsList);
                                    billingClient.queryProductDetailsAsync(params.build(), new ProductDetailsResponseListener() {
                                        @Override
                                        public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                buildProductSubsDetails(productDetailsResult.getProductDetailsList());
                                            } else {
                                                Logger.d("获取全部商品信息失败。" + billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                                                // As in loadAllSku, listeners see 204 with a fixed
                                                // message whatever Play's real code was.
                                                ElvaTorSDK.getInstance()
                                                        .notifyLoadSubFailed(204,
                                                                "BillingServiceDisconnected");
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                ElvaTorSDK.getInstance()
                                        .notifyLoadSubFailed(204,
                                                "BillingServiceDisconnected");
                            }
                        });


                    }
                }
            });
        } catch (Throwable throwable) {
            // Any Throwable during setup becomes a 204 subscription load failure.
            throwable.printStackTrace();
            ElvaTorSDK.getInstance().notifyLoadSubFailed(204, "Billing Service connect error");
        }
    }

    /**
     * 构造订阅商品详情：
     * 1.商品描述
     * 2.订阅商品id
     * 3.订阅商品标题
     * 4.订阅商品类型
     * 5.订阅商品价格
     * 6.订阅商品微单位价
     * 7.订阅商品币种
     * @param productDetailsList google订阅商品对象
     */
    private void buildProductSubsDetails(List<ProductDetails> productDetailsList) {
        // Any Throwable while building or delivering the result ends as a 205 failure.
        try {
            List<StarSkuDetail> starSkuDetails1 = new ArrayList<>();
            for (int i = 0; i < productDetailsList.size(); i++) {
                // Skips entries without a first offer or without pricing phases in that offer, so
                // each kept product has at least one phase to read.
                if (productDetailsList.get(i) == null || productDetailsList.get(i).getSubscriptionOfferDetails() == null || productDetailsList.get(i).getSubscriptionOfferDetails().isEmpty() || productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().isEmpty()) continue;
                StarSkuDetail starSkuDetail = new StarSkuDetail();
                starSkuDetail.setDescription(productDetailsList.get(i).getDescription());
                // Maps the Google id back to the cp id; if several mapping entries share a Google
                // id the last wins, and with no match the product id is never set.
                for (int k = 0; k < sus_products.size(); k++) {
                    if (sus_products.get(k).getProduct_id().equals(productDetailsList.get(i).getProductId())) {
                        starSkuDetail.setProductId(sus_products.get(k).getCp_product_id());
                    }
                }
                // Price fields come from the first phase of the first offer, which is not
                // necessarily the recurring price of the subscription.
                starSkuDetail.setPrice(productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
                starSkuDetail.setPrice_amount_micros(productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros());
                starSkuDetail.setPrice_currency_code(productDetailsList.get(i).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                starSkuDetail.setTitle(productDetailsList.get(i).getTitle());
                starSkuDetail.setType(productDetailsList.get(i).getProductType());
                starSkuDetails1.add(starSkuDetail);
            }
            // Result envelope: code 20000, the detail list and message "ok", serialized with Gson.
            SkuInfos skuInfos = new SkuInfos();
            skuInfos.setCode(20000);
            skuInfos.setData(starSkuDetails1);
            skuInfos.setMessage("ok");
            String result = new Gson().toJson(skuInfos);
            // Listeners are called on the thread that delivered the product details, holding the
            // list's lock, unlike buildProductDetails, which posts to the UI thread.
            List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
            synchronized (listeners) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).loadSubSuccess(result);
                }
            }

        } catch (Throwable throwable) {
            ElvaTorSDK.getInstance().notifyLoadSubFailed(205, "other error");
        }

    }

    /**
     * Returns null for an empty id, or before loadAllSku has filled the cache; matching uses the
     * cp product id stored by buildProductDetails.
     */
    public StarSkuDetail findSkuDetailByCpProductId(String cpProductId) {
        if (TextUtils.isEmpty(cpProductId) || starSkuDetails == null) {
            return null;
        }
        for (int i = 0; i < starSkuDetails.size(); i++) {
            StarSkuDetail detail = starSkuDetails.get(i);
            if (detail != null && cpProductId.equals(detail.getProductId())) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Builds the price list for one-time products and delivers it to every registered listener on
     * the UI thread.
     */
    private void buildProductDetails(List<ProductDetails> productDetailsList,String storeName) {
        try {
            // The shared cache is cleared first, so it only holds products priced in this latest
            // response.
            starSkuDetails.clear();
            // Walks the server mapping and keeps its order. For products [c1→g1, c2→g2] and
            // details for g2 only, the result holds a single entry with product id "c2".
            for (int i = 0; i < products.size(); i++) {
                for (int k = 0; k < productDetailsList.size(); k++) {
                    // Entries without one-time offer details, such as subscriptions, are never
                    // matched.
                    if (productDetailsList.get(k) == null || productDetailsList.get(k).getOneTimePurchaseOfferDetails() == null) continue;
                    if (products.get(i).getProduct_id().equals(productDetailsList.get(k).getProductId())) {
                        StarSkuDetail starSkuDetail = new StarSkuDetail();
                        starSkuDetail.setDescription(productDetailsList.get(k).getDescription());
                        starSkuDetail.setPrice(productDetailsList.get(k).getOneTimePurchaseOfferDetails().getFormattedPrice());
                        starSkuDetail.setPrice_amount_micros(productDetailsList.get(k).getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                        starSkuDetail.setPrice_currency_code(productDetailsList.get(k).getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                        starSkuDetail.setTitle(productDetailsList.get(k).getTitle());
                        starSkuDetail.setType(productDetailsList.get(k).getProductType());
                        starSkuDetail.setProductId(products.get(i).getCp_product_id());
                        // The discount comes from the server mapping, not from Play.
                        starSkuDetail.setDiscount(products.get(i).getDiscount());
                        starSkuDetails.add(starSkuDetail);
                        break;
                    }
                }
            }
            SkuInfos skuInfos = new SkuInfos();
            skuInfos.setCode(20000);
            // The live cache list is serialized right away, so later changes to the cache do not
            // alter the delivered JSON.
            skuInfos.setData(starSkuDetails);
            skuInfos.setMessage("ok");
            String result = new Gson().toJson(skuInfos);
            // With no Activity attached this throws, and the catch below reports 205 instead of
            // delivering prices.
            mActivity.runOnUiThread(() -> {
                List<IElvaTorListener> listeners = ElvaTorSDK.getInstance().getElvaTorListeners();
                synchronized (listeners) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).loadSkuSuccess(result,storeName);
                    }
                }
            });

        } catch (Throwable throwable) {
            ElvaTorSDK.getInstance().notifyLoadSkuFailed(205, "other error",storeName);
        }

    }

    /**
     * 创建平台订单，成功后拉起Google内购
     */
    private void buildStarOrder(String cpOrderId, String serverId, String roleId, String cpProductId, String price_string, long price_amount_micros, String price_currency_code, ProductDetails productDetails) {
        // Normal order creation is refused while an external request is pending; the external path
        // uses buildInappOrderThenLaunchExternalChoice instead.
        if (pendingExternalPaymentLinkRequest != null) {
            Logger.e("Google外部支付链接-禁止进入普通内购buildStarOrder，外链应走独立拉起路径");
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.DEVELOPER_ERROR,
                    "external payment must not call /payment/inapp buildOrder",
                    null);
            return;
        }
        int pay_type = isSub ? 26 : 1;
        Map<String, Object> extra = new HashMap<>();
        extra.put("cp_orderId", cpOrderId);
        extra.put("serverId", serverId);
        extra.put("roleId", roleId);
        extra.put("prodId", cpProductId);
        extra.put("payment_event_name", "start_build_plat_order");
        ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
        ElvaTorSDK.getInstance().buildOrder(cpOrderId, serverId, roleId, cpProductId, pay_type, "GOOGLE", price_string, price_amount_micros, price_currency_code, new OnBuildOrderListener() {
            @Override
            public void success(OrderInfo orderInfo) {
                // A null order ends here with no callback.
                if (orderInfo == null)
                    return;
                Map<String, Object> extra = new HashMap<>();
                extra.put("cp_orderId", cpOrderId);
                extra.put("serverId", serverId);
                extra.put("roleId", roleId);
                extra.put("prodId", cpProductId);
                extra.put("plat_order", orderInfo.getOrder_id());
                extra.put("payment_event_name", "build_plat_order_result");
                ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
                String order_id = orderInfo.getOrder_id();
                // Kept as the fallback order id in checkOrder for purchases whose profile id is
                // empty.
                plat_order_id = order_id;
                if (TextUtils.isEmpty(order_id) || ElvaTorSDK.getInstance().getSdkParams().getGameName() == 0) {
                    if (payListener != null)
                        payListener.payFailed(ErrorCode.Server.BUILD_ORDER_FAILED.code, ErrorCode.Server.BUILD_ORDER_FAILED.msg);
                } else {
                    Logger.d("使用ProductDetails API拉起付款");
                    BillingFlowParams.Builder billingFlowParamsBuilder = buildBillingFlowParamsBuilder(order_id, roleId, pay_type, productDetails);
                    //点击拉起ttCheckout应该是在拉起google支付流程之前执行
                    ttCheckoutEvent(productDetails);
                    // The return code of launchBillingFlow is not checked; the purchase outcome
                    // arrives through purchaseUpdateListener.
                    if (billingClient != null) billingClient.launchBillingFlow(mActivity, billingFlowParamsBuilder.build());
                }
            }

            @Override
            public void failed(int i, String s) {
                if (payListener != null) payListener.payFailed(i, s);
            }
        });

    }

    /**
     * Runs after the external state listener connects: validates the stored request, queries
     * details for the product, then creates the in-app order and launches the choice flow.
     */
    private void queryProductDetailsAndLaunchExternalPayment(String productId) {
        ExternalPaymentLinkRequest request = pendingExternalPaymentLinkRequest;
        if (request == null) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.DEVELOPER_ERROR,
                    "external payment request missing",
                    null);
            return;
        }
        // A non-deferred request must already carry the checkstand order it will open.
        if (!request.deferCheckstandCreate && TextUtils.isEmpty(request.checkstandOrderId)) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.DEVELOPER_ERROR,
                    "external payment missing checkstand_order_id",
                    null);
            return;
        }
        if (ElvaTorSDK.getInstance().getSdkParams().getGameName() == 0) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.DEVELOPER_ERROR,
                    "gameId is 0",
                    null);
            return;
        }
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        // The product type follows isSub, which the mapping lookup set.
        list.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(isSub ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP)
                .build());
        builder.setProductList(list);
        // Emptied before the async query so a reconnect of the normal state listener cannot start
        // a second purchase of this product.
        mProductId = "";
        if (billingClient == null) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.SERVICE_DISCONNECTED,
                    "BillingClient is null",
                    null);
            return;
        }
        billingClient.queryProductDetailsAsync(builder.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                Logger.d("Google外部支付链接-queryProductDetails code="
                        + billingResult.getResponseCode()
                        + ", msg=" + billingResult.getDebugMessage());
                // A failed query, a missing list or an empty list all end as a launch failure
                // carrying Play's code.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || productDetailsList == null
                        || productDetailsList.isEmpty()) {
                    notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                            billingResult.getResponseCode(),
                            TextUtils.isEmpty(billingResult.getDebugMessage())
                                    ? "query product details failed"
                                    : billingResult.getDebugMessage(),
                            null);
                    return;
                }
                ProductDetails details = null;
                // Matches by id rather than taking the first entry, returning ITEM_UNAVAILABLE
                // when the requested product is absent.
                for (int i = 0; i < productDetailsList.size(); i++) {
                    ProductDetails item = productDetailsList.get(i);
                    if (item != null && productId.equals(item.getProductId())) {
                        details = item;
                        break;
                    }
                }
                if (details == null) {
                    notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                            BillingResponseCode.ITEM_UNAVAILABLE,
                            "product details not found",
                            null);
                    return;
                }
                // The in-app order is created before the choice sheet, so a user who keeps Play
                // billing is verified exactly like a normal purchase.
                buildInappOrderThenLaunchExternalChoice(details, request);
            }
        });
    }

    /**
     * 外链选单前：先走普通内购 /payment/inapp 创单（收银台单延迟到「用户选外链」后再创建），
     * 保证 Google 选择内购时透传验单与原先一致。
     */
    private void buildInappOrderThenLaunchExternalChoice(ProductDetails productDetails, ExternalPaymentLinkRequest request) {
        // Prices are read the same way as in purchase; if the needed offer details are missing, an
        // empty price, 0 micros and an empty currency are sent.
        int pay_type = isSub ? 26 : 1;
        String price_string = "";
        long price_amount_micros = 0;
        String price_currency_code = "";
        if (!isSub && productDetails.getOneTimePurchaseOfferDetails() != null) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
            price_string = oneTimePurchaseOfferDetails.getFormattedPrice();
            price_amount_micros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
            price_currency_code = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
        } else if (isSub && productDetails.getSubscriptionOfferDetails() != null
                && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            // Uses the first phase of the first subscription offer, as the normal purchase path
            // does.
            ProductDetails.PricingPhase priceInfo =
                    productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
            price_string = priceInfo.getFormattedPrice();
            price_amount_micros = priceInfo.getPriceAmountMicros();
            price_currency_code = priceInfo.getPriceCurrencyCode();
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("cp_orderId", cpOrderId);
        extra.put("serverId", serverId);
        extra.put("roleId", roleId);
        extra.put("prodId", cp_productId);
        extra.put("payment_event_name", "start_build_plat_order_for_external_choice");
        ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
        Logger.d("Google外部支付链接-选择弹窗前先走普通内购/payment/inapp创单，保证选Google时透传验单与原先一致");
        // Same platform order request as buildStarOrder, without the pending-request guard, which
        // would reject it here.
        ElvaTorSDK.getInstance().buildOrder(
                cpOrderId,
                serverId,
                roleId,
                cp_productId,
                pay_type,
                "GOOGLE",
                price_string,
                price_amount_micros,
                price_currency_code,
                new OnBuildOrderListener() {
                    @Override
                    public void success(OrderInfo orderInfo) {
                        // A missing order id is reported to both the link listener and
                        // payListener.
                        if (orderInfo == null || TextUtils.isEmpty(orderInfo.getOrder_id())) {
                            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                                    BillingResponseCode.ERROR,
                                    "build inapp order failed: empty order_id",
                                    null);
                            if (payListener != null) {
                                payListener.payFailed(ErrorCode.Server.BUILD_ORDER_FAILED.code, ErrorCode.Server.BUILD_ORDER_FAILED.msg);
                            }
                            return;
                        }
                        String order_id = orderInfo.getOrder_id();
                        // Stored for the checkOrder fallback, as in buildStarOrder.
                        plat_order_id = order_id;
                        Logger.d("Google外部支付链接-inapp创单成功 plat_order=" + order_id
                                + ", cp_orderId=" + cpOrderId + "（透传用此单号；收银台单仍延迟到选外链后）");
                        int pay_type = isSub ? 26 : 1;
                        BillingFlowParams.Builder billingFlowParamsBuilder =
                                buildBillingFlowParamsBuilder(order_id, roleId, pay_type, productDetails);
                        ttCheckoutEvent(productDetails);
                        // The in-app order id is passed on as the plat_order_id of the launch and
                        // later appears in the launch data as both orderId and
                        // checkstand_order_id.
                        createReportingDetailsAndLaunchExternalPayment(order_id,
                                productDetails.getProductId(), request, billingFlowParamsBuilder);
                    }

                    @Override
                    public void failed(int i, String s) {
                        // Server failures reach both listeners with the server's code; an empty
                        // message becomes a fixed text for the link listener only.
                        Logger.e("Google外部支付链接-选择弹窗前inapp创单失败 code=" + i + ", msg=" + s);
                        notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                                i,
                                TextUtils.isEmpty(s) ? "build inapp order failed" : s,
                                null);
                        if (payListener != null) {
                            payListener.payFailed(i, s);
                        }
                    }
                });
    }

    /**
     * 用户已在 Google External Choice 选「外链」，此时再创建收银台单拿 payment_url。
     */
    private void createCheckstandOrderThenOpenExternalLink(String detailsJsonOnFailure) {
        // Play can report the link choice more than once; while the provider is still working,
        // repeated choices are dropped with only a log line.
        if (deferredCheckstandOrderCreating) {
            Logger.d("Google外部支付链接-收银台创单进行中，忽略重复回调");
            return;
        }
        // Read into a local so a concurrent reset of the field does not affect this call.
        OnDeferredCheckstandOrderProvider provider = deferredCheckstandOrderProvider;
        if (provider == null) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_USER_SELECTED,
                    BillingResponseCode.DEVELOPER_ERROR,
                    "deferred checkstand order provider missing",
                    detailsJsonOnFailure);
            return;
        }
        // Set before calling the provider and cleared in both callback methods.
        deferredCheckstandOrderCreating = true;
        Logger.d("Google外部支付链接-用户已选外链，开始收银台创单拿真实payment_url");
        provider.createCheckstandOrderForExternal(new OnDeferredCheckstandOrderCallback() {
            @Override
            public void onSuccess(String checkstandOrderId, String linkUri) {
                deferredCheckstandOrderCreating = false;
                // The request is looked up again at callback time, since it may have been cleared
                // or replaced while the provider worked.
                ExternalPaymentLinkRequest request = pendingExternalPaymentLinkRequest;
                if (request != null) {
                    request.checkstandOrderId = checkstandOrderId;
                }
                String finalLinkUri = linkUri;
                // The token is appended only when the request asked for it and holds one; a link
                // with query o=1 becomes o=1&pay_token=<token>.
                if (request != null && request.appendExternalTransactionToken
                        && !TextUtils.isEmpty(request.externalTransactionToken)) {
                    finalLinkUri = appendQueryParameter(finalLinkUri, "pay_token", request.externalTransactionToken);
                }
                Logger.d("Google外部支付链接-收银台创单成功 checkstand_order_id="
                        + checkstandOrderId + ", 打开真实payment_url");
                String data = detailsJsonOnFailure;
                try {
                    // Merges the Play selection details with the checkstand id, the final link and
                    // deferredCreate=true; if the details are not valid JSON, the original string
                    // is passed on unchanged.
                    JSONObject object = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(detailsJsonOnFailure);
                    object.put("checkstand_order_id", checkstandOrderId);
                    object.put("linkUri", finalLinkUri);
                    object.put("deferredCreate", true);
                    data = object.toString();
                } catch (Throwable ignored) {
                }
                // openExternalPaymentLink adds linkUri, launchMode 2 and openedByCaller to this
                // data before reporting success.
                openExternalPaymentLink(finalLinkUri, data);
            }

            @Override
            public void onFailed(int code, String message) {
                // Clearing the flag first lets the user's next link choice retry the creation.
                deferredCheckstandOrderCreating = false;
                Logger.e("Google外部支付链接-延迟收银台创单失败 code=" + code + ", msg=" + message);
                notifyExternalPaymentLinkResult(EXTERNAL_ACTION_USER_SELECTED,
                        code,
                        TextUtils.isEmpty(message) ? "deferred checkstand create failed" : message,
                        detailsJsonOnFailure);
            }
        });
    }

    /**
     * Returns the builder rather than built params so the external path can still add its
     * developer billing option before building.
     */
    private BillingFlowParams.Builder buildBillingFlowParamsBuilder(String plat_order_id,
                                                             String roleId,
                                                             int pay_type,
                                                             ProductDetails productDetails) {
        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        // Subscriptions need an offer token and always use the first offer; one-time products need
        // none.
        if (isSub && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            productDetailsParamsBuilder.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(productDetailsParamsBuilder.build());
        // The account id must stay underscore-separated with the pay type at index 3. A role id or
        // account id containing "_" shifts that index in handlePurchase; account info must be
        // non-null here.
        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedProfileId(plat_order_id)
                .setObfuscatedAccountId(ElvaTorSDK.getInstance().getSdkParams().getGameName() + "_"
                        + ElvaTorSDK.getInstance().getAccountInfo().getAccount_id() + "_"
                        + roleId + "_" + pay_type);
        return billingFlowParamsBuilder;
    }

    /**
     * Reuses a token supplied with the request, otherwise requests a new one, then launches.
     */
    private void createReportingDetailsAndLaunchExternalPayment(String plat_order_id,
                                                                String googleProductId,
                                                                ExternalPaymentLinkRequest request,
                                                                BillingFlowParams.Builder billingFlowParamsBuilder) {
        if (billingClient == null) {
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.SERVICE_DISCONNECTED,
                    "BillingClient is null",
                    null);
            return;
        }
        // A supplied token skips the reporting call, so no reporting_details result is sent for
        // that step before the launch.
        if (!TextUtils.isEmpty(request.externalTransactionToken)) {
            launchExternalPaymentWithToken(plat_order_id, googleProductId, request, request.externalTransactionToken, billingFlowParamsBuilder);
            return;
        }
        // A failed or empty token ends the attempt under the reporting action; payListener is not
        // told.
        createExternalPaymentReportingDetails((code, message, externalTransactionToken) -> {
            if (code != BillingClient.BillingResponseCode.OK || TextUtils.isEmpty(externalTransactionToken)) {
                notifyExternalPaymentLinkResult(EXTERNAL_ACTION_REPORTING_DETAILS, code, message, null);
                return;
            }
            launchExternalPaymentWithToken(plat_order_id, googleProductId, request, externalTransactionToken, billingFlowParamsBuilder);
        });
    }

    /**
     * Prepares the developer billing option (link, launch mode, token) and reports it, then
     * continues on the main thread, where the UI must be launched.
     */
    private void launchExternalPaymentWithToken(String plat_order_id,
                                                String googleProductId,
                                                ExternalPaymentLinkRequest request,
                                                String externalTransactionToken,
                                                BillingFlowParams.Builder billingFlowParamsBuilder) {
        Logger.d("Google外部支付链接-启动支付使用pay_token-" + externalTransactionToken);
        String linkUri = request.linkUri;
        // With appending on, the link carries the token as pay_token, and that same link is handed
        // to Play.
        if (request.appendExternalTransactionToken) {
            linkUri = appendQueryParameter(linkUri, "pay_token", externalTransactionToken);
        }
        // The reporting OK is sent before launching so the caller learns the order id, link and
        // token even if the launch fails.
        notifyExternalPaymentLinkResult(EXTERNAL_ACTION_REPORTING_DETAILS,
                BillingResponseCode.OK,
                "ok",
                buildExternalPaymentLaunchData(plat_order_id,
                        googleProductId,
                        linkUri,
                        externalTransactionToken,
                        request.launchMode));
        // Program 4 must match the value the client was built with, or Play has no developer
        // option to show.
        DeveloperBillingOptionParams developerBillingOptionParams =
                DeveloperBillingOptionParams.newBuilder()
                        .setBillingProgram(4)
                        .setLinkUri(Uri.parse(linkUri))
                        .setLaunchMode(request.launchMode)
                        .setExternalTransactionToken(externalTransactionToken)
                        .build();
        final String finalLinkUri = linkUri;
        final ExternalPaymentLinkRequest finalRequest = request;
        final String finalExternalTransactionToken = externalTransactionToken;
        final String finalPlatOrderId = plat_order_id;
        final String finalGoogleProductId = googleProductId;
        final BillingFlowParams.Builder finalBillingFlowParamsBuilder = billingFlowParamsBuilder;
        final DeveloperBillingOptionParams finalDeveloperBillingOptionParams = developerBillingOptionParams;
        Logger.d("Google外部支付链接-准备拉起BillingFlow, showInformationDialog="
                + request.showInformationDialog
                + ", launchMode=" + request.launchMode
                + ", linkUri=" + finalLinkUri
                + ", externalPaymentsEnabled=" + externalPaymentsEnabled
                + ", thread=" + Thread.currentThread().getName());
        // The final copies allow the values to be captured by the lambda passed to
        // runOnMainThread.
        runOnMainThread(() -> showExternalPaymentUi(finalPlatOrderId,
                finalGoogleProductId,
                finalLinkUri,
                finalRequest,
                finalExternalTransactionToken,
                finalBillingFlowParamsBuilder,
                finalDeveloperBillingOptionParams));
    }

    /**
     * Main-thread guard before launching: checks that the Activity and a ready client exist and
     * reports a launch failure otherwise.
     */
    private void showExternalPaymentUi(String plat_order_id,
                                       String googleProductId,
                                       String linkUri,
                                       ExternalPaymentLinkRequest request,
                                       String externalTransactionToken,
                                       BillingFlowParams.Builder billingFlowParamsBuilder,
                                       DeveloperBillingOptionParams developerBillingOptionParams) {
        // A finishing Activity cannot host the billing sheet, so the attempt ends with ERROR.
        if (mActivity == null || mActivity.isFinishing()) {
            Logger.e("Google外部支付链接-Activity不可用，无法拉起弹窗");
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.ERROR,
                    "activity unavailable",
                    null);
            return;
        }
        // Readiness is checked on the main thread right before launch, since the connection may
        // have dropped during the async steps.
        if (billingClient == null || !billingClient.isReady()) {
            Logger.e("Google外部支付链接-BillingClient未就绪，无法拉起弹窗");
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                    BillingResponseCode.SERVICE_DISCONNECTED,
                    "BillingClient not ready",
                    null);
            return;
        }
        Logger.d("Google外部支付链接-主线程拉起UI, thread=" + Thread.currentThread().getName());
        // The information-dialog option is only logged; the flow launches the same way whatever
        // its value.
        if (request.showInformationDialog) {
            Logger.d("Google外部支付链接-跳过information_dialog（EXTERNAL_PAYMENTS不支持该API），直接launchBillingFlow");
        }
        launchExternalPaymentBillingFlow(plat_order_id,
                googleProductId,
                linkUri,
                request,
                externalTransactionToken,
                billingFlowParamsBuilder,
                developerBillingOptionParams);
    }

    /**
     * Builds the final params with the developer option and launches the choice flow; the outcome
     * of the choice arrives later through purchaseUpdateListener or
     * developerProvidedBillingListener.
     */
    private void launchExternalPaymentBillingFlow(String plat_order_id,
                                                  String googleProductId,
                                                  String linkUri,
                                                  ExternalPaymentLinkRequest request,
                                                  String externalTransactionToken,
                                                  BillingFlowParams.Builder billingFlowParamsBuilder,
                                                  DeveloperBillingOptionParams developerBillingOptionParams) {
        // Already on the main thread here, so runOnMainThread executes the block immediately.
        runOnMainThread(() -> {
            // The environment is checked again because this block may run later than the checks in
            // showExternalPaymentUi.
            if (mActivity == null || mActivity.isFinishing() || billingClient == null) {
                Logger.e("Google外部支付链接-launchBillingFlow时环境不可用");
                notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                        BillingResponseCode.ERROR,
                        "billing environment unavailable",
                        null);
                return;
            }
            try {
                // The developer billing option is attached to the shared builder at this point and
                // never earlier.
                BillingFlowParams billingFlowParams = billingFlowParamsBuilder
                        .enableDeveloperBillingOption(developerBillingOptionParams)
                        .build();
                // An OK code means only that the sheet was shown, not that anything was paid.
                BillingResult billingResult = billingClient.launchBillingFlow(mActivity, billingFlowParams);
                Logger.d("Google外部支付链接-launchBillingFlow code="
                        + billingResult.getResponseCode()
                        + ", msg=" + billingResult.getDebugMessage()
                        + "（若弹窗只有Google内购，多为Console未开通外链或Play未展示choice UI）");
                // The launch result goes to the link listener with the same launch data as the
                // reporting step.
                notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                        billingResult.getResponseCode(),
                        billingResult.getDebugMessage(),
                        buildExternalPaymentLaunchData(plat_order_id,
                                googleProductId,
                                linkUri,
                                externalTransactionToken,
                                request.launchMode));
            } catch (Throwable throwable) {
                // Any Throwable from building or launching is reported as ERROR with its message.
                Logger.e("Google外部支付链接-launchBillingFlow异常:" + throwable.getMessage());
                notifyExternalPaymentLinkResult(EXTERNAL_ACTION_LAUNCH,
                        BillingResponseCode.ERROR,
                        throwable.getMessage(),
                        null);
            }
        });
    }

    /**
     * Runs the task inline when already on the main thread, otherwise posts it through the
     * Activity or, with none attached, a main-looper Handler; a null task is ignored.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Returns the link unchanged when the link, name or value is empty; otherwise appends one
     * encoded query parameter through Uri.Builder, keeping existing parameters.
     */
    private String appendQueryParameter(String linkUri, String name, String value) {
        if (TextUtils.isEmpty(linkUri)
                || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(value)) {
            return linkUri;
        }
        return Uri.parse(linkUri)
                .buildUpon()
                .appendQueryParameter(name, value)
                .build()
                .toString();
    }

    /**
     * Sends a checkout event with description, product id, quantity 1 and currency; failures are
     * only logged, so the launch that follows is never blocked.
     */
    private void ttCheckoutEvent(ProductDetails productDetails) {
        try {
            String successPayment = "";
            String product_id = "";
            String currency = "";
            if (productDetails != null) {
                successPayment = productDetails.getDescription();
                product_id = productDetails.getProductId();
                // Currency comes from the first phase of the first offer for subscriptions and
                // from the one-time offer otherwise; missing data leaves an empty string.
                if (isSub) {
                    if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty() && !productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().isEmpty()){
                        currency = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                    }
                }else{
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                    if (oneTimePurchaseOfferDetails!= null){
                        currency = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                    }
                }
            }
            ElvaTorEvent.getInstance().ttCheckoutEvent(successPayment,product_id,1,currency);
        }catch (Exception e){
            Logger.d("Google-TikTok-Checkout异常："+e.getMessage());
        }
    }

    //product_id:商品id
    private void purchase(String product_id) {
        // Reached from billingClientStateListener when an external request is still pending; the
        // product is sent down the external path instead of a normal purchase.
        if (pendingExternalPaymentLinkRequest != null) {
            Logger.e("Google外部支付链接-purchase被误调用，改走外链独立拉起");
            queryProductDetailsAndLaunchExternalPayment(product_id);
            return;
        }
        Logger.d("本次购买的商品是否是订阅：" + isSub);
        // Queries details for one product with the type chosen by isSub, then buildStarOrder
        // creates the order and launches the flow.
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        list.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product_id)
                .setProductType(isSub ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP) // SUBS：订阅 INAPP:普通商品-消耗型
                .build());
        builder.setProductList(list);
        // Emptied before the async query so a reconnect does not repeat the purchase.
        mProductId = "";
        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(builder.build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                    List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                    Logger.d(billingResult.getResponseCode() + "," + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (!productDetailsList.isEmpty()) {
                            for (int i = 0; i < productDetailsList.size(); i++) {
                                ProductDetails productDetails = productDetailsList.get(i);
                                // A null entry ends the callback with no payListener call.
                                if (productDetails == null) return;
                                if (productDetails.getProductId().equals(product_id)) {
                                    // If the matched product lacks the offer details for its type,
                                    // neither branch runs and no callback fires.
                                    if (!isSub && productDetails.getOneTimePurchaseOfferDetails() != null) {
                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                                        buildStarOrder(cpOrderId, serverId, roleId, cp_productId, oneTimePurchaseOfferDetails.getFormattedPrice(), oneTimePurchaseOfferDetails.getPriceAmountMicros(), oneTimePurchaseOfferDetails.getPriceCurrencyCode(), productDetails);
                                    } else if (isSub && productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                                        ProductDetails.PricingPhase priceInfo = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                                        buildStarOrder(cpOrderId, serverId, roleId, cp_productId, priceInfo.getFormattedPrice(), priceInfo.getPriceAmountMicros(), priceInfo.getPriceCurrencyCode(), productDetails);
                                    }
                                    break;
                                }
                            }
                        } else {
                            // An OK result with no products fails the payment with Play's debug
                            // message.
                            Logger.d("There not found goods ");
                            if (payListener != null)
                                payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, billingResult.getDebugMessage());
                        }
                    } else {
                        Logger.d("query product failed!");
                        if (payListener != null)
                            payListener.payFailed(ErrorCode.Server.PAY_EXCEPTION.code, billingResult.getDebugMessage());
                    }
                }
            });
        }
    }

    /**
     * Acknowledges a PURCHASED, not yet acknowledged purchase; the acknowledge result then
     * triggers checkOrder for the purchase stored in subPurchase.
     */
    public void ackPurchase(Purchase purchase) {
        subPurchase = purchase;
        // Purchases that are already acknowledged or not in PURCHASED state are stored but trigger
        // no acknowledgement and no verification here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // Assumes a built client; it is called from the consume callback, so the client
                // existed moments earlier.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }

    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            Logger.d("确认订单结果code=" + billingResult.getResponseCode() + "，" + billingResult.getDebugMessage());
            // ITEM_ALREADY_OWNED is treated like OK, so verification still runs.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                checkOrder(subPurchase);
            }
        }
    };

    /**
     * Synchronized so purchases arriving from the update listener and the restore queries are
     * processed one at a time; each is tracked, maybe verified at once, reported as complete, then
     * consumed.
     */
    private synchronized void handlePurchase(Purchase purchase) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("purchase_token", purchase.getPurchaseToken());
        extra.put("gpa_order_id", purchase.getOrderId());
        extra.put("payment_event_name", "start_consume_order");
        ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
        // Consuming lets a one-time product be bought again; the same call is made for
        // subscriptions restored by querySusOrder.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // ackPurchase runs for every consume result, so the acknowledge path can start
                // verification even when consumption failed.
                ackPurchase(purchase);
                // NETWORK_ERROR and ITEM_ALREADY_OWNED are tracked as consume successes, alongside
                // OK.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Logger.d("订单消耗成功：" + purchaseToken);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("purchase_token", purchaseToken);
                    extra.put("payment_event_name", "consume_order_success");
                    extra.put("gpa_order_id", purchase.getOrderId());
                    ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
                } else {
                    Logger.d("订单消耗失败：code=" + billingResult.getResponseCode() + "，purchaseToken：" + purchaseToken);
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("purchase_token", purchaseToken);
                    extra.put("payment_event_name", "consume_order_failed");
                    extra.put("gpa_order_id", purchase.getOrderId());
                    extra.put("failed_message", billingResult.getDebugMessage() + "_" + billingResult.getResponseCode());
                    ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
                }
            }
        };
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers != null) {
            String obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
            if(!TextUtils.isEmpty(obfuscatedAccountId)){
                // "12_9876_r1_1" splits into four parts, and part 3 equals "1", so the purchase is
                // verified right away; "12_9876_r1_26" is left to verification through the
                // acknowledge path.
                String[] splitData = obfuscatedAccountId.split("_");
                Logger.d("透传数据长度为：" + splitData.length);
                // Three parts or fewer trigger no immediate verification.
                if (splitData.length <= 3) {
                } else {
                    String str1 = splitData[3];
                    Logger.d("通过透传字段获取到商品类型为:" + str1);
                    if ("1".equals(str1)) {
                        checkOrder(purchase);
                    }
                }
            }
        }
        // Reported as payComplete before server verification, using the cp order and product of
        // the latest payment attempt, which are null if none ran in this process.
        notifyPaySuccess(purchase, cpOrderId, cp_productId, 0);
        // Consumption starts after the complete callback; its result drives acknowledgement and
        // tracking.
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * 验单：带透传账号信息的订单走普通验单，否则按推荐商品验单
     *
     * @param purchase
     */
    private void checkOrder(Purchase purchase) {
        // A pending external request at this point means the user finished with Play billing
        // inside the choice UI, so the external state is cleared and normal verification follows.
        if (pendingExternalPaymentLinkRequest != null) {
            Logger.d("Google外部支付链接-用户在选择UI中完成了Google内购，按普通内购透传验单, purchaseProfileId="
                    + extractObfuscatedProfileId(purchase)
                    + ", plat_order_id=" + plat_order_id);
            pendingExternalPaymentLinkRequest = null;
            deferredCheckstandOrderProvider = null;
            deferredCheckstandOrderCreating = false;
        }
        String obfuscatedProfileId = extractObfuscatedProfileId(purchase);
        // The order id saved in the purchase wins; plat_order_id of the current attempt is used
        // only when the purchase has none, e.g. a purchase made without the SDK's params.
        String g_order_plat_orderId = TextUtils.isEmpty(obfuscatedProfileId) ? plat_order_id : obfuscatedProfileId;
        AccountIdentifiers accountIdentifiers1 = purchase.getAccountIdentifiers();
        if (accountIdentifiers1 == null || TextUtils.isEmpty(accountIdentifiers1.getObfuscatedAccountId())) {
            Logger.d("是推荐商品订单！");
            loadRecommendSKU(purchase);
        } else {
            Logger.d("不是推荐商品订单！");
            doOrderVerify(purchase, g_order_plat_orderId);
        }
    }

    private String extractObfuscatedProfileId(Purchase purchase) {
        String obfuscatedProfileId = "";
        // Malformed JSON only prints a stack trace and falls through to AccountIdentifiers.
        String originalJson = purchase == null ? null : purchase.getOriginalJson();
        if (!TextUtils.isEmpty(originalJson)) {
            try {
                JSONObject purchaseObject = new JSONObject(originalJson);
                if (purchaseObject.has("obfuscatedProfileId")) {
                    obfuscatedProfileId = purchaseObject.optString("obfuscatedProfileId", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(obfuscatedProfileId) && purchase != null) {
            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
            if (accountIdentifiers != null) {
                obfuscatedProfileId = accountIdentifiers.getObfuscatedProfileId();
            }
        }
        return obfuscatedProfileId == null ? "" : obfuscatedProfileId;
    }

    /**
     * Verifies a purchase tied to a platform order, with 0 micros and empty currency and price
     * strings because no price lookup is done.
     */
    private void doOrderVerify(Purchase purchase, String g_order_plat_orderId) {
        // Only the first product of the purchase is verified.
        String sku = purchase.getProducts().get(0);
        Map<String, Object> extra = new HashMap<>();
        extra.put("cp_order_id", cpOrderId);
        extra.put("g_order_plat_orderId", g_order_plat_orderId);
        extra.put("purchase_token", purchase.getPurchaseToken());
        extra.put("sku", sku);
        extra.put("original_json", purchase.getOriginalJson());
        extra.put("payment_event_name", "start_check_order");
        ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
        ElvaTorSDK.getInstance().orderVerify(cpOrderId, g_order_plat_orderId, sku, purchase.getPurchaseToken(), purchase.getOriginalJson(), 0L, "", "", new OnVerifyListener() {
            @Override
            public void result(VerifyResponse verifyResponseObj,String errorMessage,String inputParams) {
                // Raw input parameters reach checkOrderResult only when the server returns an
                // error message.
                if (payListener != null &&!TextUtils.isEmpty(errorMessage)) payListener.checkOrderResult(inputParams);
                // A verify response means success: the server's cp order id is used when present,
                // otherwise the cp order id of the current attempt.
                if (verifyResponseObj != null) {
                    if (TextUtils.isEmpty(verifyResponseObj.getCp_order_id())) {
                        notifyPaySuccess(purchase, cpOrderId, verifyResponseObj.cp_product_id, 1);
                    } else {
                        notifyPaySuccess(purchase, verifyResponseObj.getCp_order_id(), verifyResponseObj.cp_product_id, 1);
                    }
                    // Revenue events are sent only for non-sandbox orders, in USD, using the
                    // server's usd_price.
                    if(!verifyResponseObj.isSand_box()){
                        try {
                            double usd_price = verifyResponseObj.getUsd_price();
                            ElvaTorEvent.getInstance().trackPay(mActivity,  usd_price + "", verifyResponseObj.getProduct_id(), verifyResponseObj.getProduct_id(), "", "USD", verifyResponseObj.getOrder_id());
                            ThirdFB.getInstance().purchase("USD", verifyResponseObj.getProduct_id(), usd_price, "", verifyResponseObj.getTrans_date());
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }

                    }
                }
            }

            @Override
            public void failed(int code, String msg) {
                // Verification failures are only tracked; payListener receives nothing.
                Map<String, Object> extra = new HashMap<>();
                extra.put("code", code);
                extra.put("message", msg);
                extra.put("payment_event_name", "check_order_finish");
                ElvaTorEvent.getInstance().trackEvent(mActivity, "sdk_payment_event", extra);
            }
        });
    }

    /**
     * Opens the Play subscription page through ACTION_VIEW; a deep link is used only when the
     * argument equals a Google product id in products, the last match winning.
     */
    public void openSubsCenter(String cp_product_id) {
        String s = null;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getProduct_id().equals(cp_product_id)) {
                s = products.get(i).getProduct_id();
            }
        }

        // Without a match the general subscriptions page opens; with one the URL also carries the
        // application package name.
        String url = s == null ? "https://play.google.com/store/account/subscriptions" : String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", s, FacebookSdk.getApplicationContext().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Needs an attached Activity; no browser check is made before starting the intent.
        mActivity.startActivity(intent);
    }

    private void loadRecommendSKU(Purchase purchase) {
        Logger.d("推荐商品验单！！");
        String sku = purchase.getProducts().get(0);
        // Defaults stay unset unless the first cached detail matches. Cached details hold cp
        // product ids, so a hit needs the cp id to equal the purchase's Google id.
        long price_amount_micros = 0;
        String price_currency_code = null;
        String price_string = null;

        //如果已经缓存到有信息 直接获取缓存 否则查询
        if (starSkuDetails.size() > 0 && starSkuDetails.get(0).getProductId().equals(sku)) {
            Logger.d("缓存里面有推荐商品详情");
            price_amount_micros = starSkuDetails.get(0).getPrice_amount_micros();
            price_currency_code = starSkuDetails.get(0).getPrice_currency_code();
            price_string = starSkuDetails.get(0).getPrice();
        }

        // A non-empty currency means the cache supplied a price, so verification runs at once with
        // no order id.
        if (!TextUtils.isEmpty(price_currency_code)) {
            Logger.d("直接验单");
            //直接验单
            ElvaTorSDK.getInstance().orderVerify(cpOrderId, "", sku, purchase.getPurchaseToken(), purchase.getOriginalJson(), price_amount_micros, price_currency_code, price_string, new OnVerifyListener() {
                @Override
                public void result(VerifyResponse verifyResponseObj,String errorMessage,String parsedInputData) {
                    if (payListener != null && !TextUtils.isEmpty(errorMessage)) payListener.checkOrderResult(parsedInputData);
                    if (verifyResponseObj != null) {
                        if (TextUtils.isEmpty(verifyResponseObj.getCp_order_id())) {
                            notifyPaySuccess(purchase, cpOrderId, verifyResponseObj.getCp_product_id(), 1);
                        } else {
                            notifyPaySuccess(purchase, verifyResponseObj.getCp_order_id(), verifyResponseObj.getCp_product_id(), 1);
                        }
                        if (!verifyResponseObj.isSand_box()) {
                            try {
                                double usd_price = verifyResponseObj.getUsd_price();
                                ElvaTorEvent.getInstance().trackPay(mActivity,  usd_price + "", verifyResponseObj.getProduct_id(), verifyResponseObj.getProduct_id(), "", "USD", verifyResponseObj.getOrder_id());
                                ThirdFB.getInstance().purchase("USD", verifyResponseObj.getProduct_id(), usd_price, "", verifyResponseObj.getTrans_date());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void failed(int code, String msg) {

                }
            });
        } else {
            // Otherwise the product is queried as INAPP and the first returned entry's one-time
            // offer supplies the price.
            Logger.d("获取商品详情后验单");
            Logger.d("需要使用ProductDetails API获取商品详情后验单！！");
            List<QueryProductDetailsParams.Product> productDetailsList = new ArrayList<>();
            productDetailsList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder().setProductList(productDetailsList);
            billingClient.queryProductDetailsAsync(params.build(), new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult) {
                    List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (!productDetailsList.isEmpty()) {
                            // Only the first returned entry is used; an empty list, a failed query
                            // or missing one-time details end silently.
                            ProductDetails productDetails = productDetailsList.get(0);
                            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                                // Same verification as the cached branch, with the price supplied
                                // by Play.
                                ElvaTorSDK.getInstance().orderVerify(cpOrderId, "", sku, purchase.getPurchaseToken(), purchase.getOriginalJson(), oneTimePurchaseOfferDetails.getPriceAmountMicros(), oneTimePurchaseOfferDetails.getPriceCurrencyCode(), oneTimePurchaseOfferDetails.getFormattedPrice(), new OnVerifyListener() {
                                    @Override
                                    public void result(VerifyResponse verifyResponseObj,String errorMessage, String parsedInputData) {
                                        if (payListener != null && !TextUtils.isEmpty(errorMessage)) payListener.checkOrderResult(errorMessage);
                                        if (verifyResponseObj != null) {
                                            if (TextUtils.isEmpty(verifyResponseObj.getCp_order_id())) {
                                                notifyPaySuccess(purchase, cpOrderId, verifyResponseObj.getCp_product_id(), 1);
                                            } else {
                                                notifyPaySuccess(purchase, verifyResponseObj.getCp_order_id(), verifyResponseObj.getCp_product_id(), 1);
                                            }
                                            if (!verifyResponseObj.isSand_box()) {
                                                try {
                                                    double usd_price = verifyResponseObj.getUsd_price();
                                                    ElvaTorEvent.getInstance().trackPay(mActivity,  usd_price + "", verifyResponseObj.getProduct_id(), verifyResponseObj.getProduct_id(), "", "USD", verifyResponseObj.getOrder_id());
                                                    ThirdFB.getInstance().purchase("USD", verifyResponseObj.getProduct_id(), usd_price, "", verifyResponseObj.getTrans_date());
                                                } catch (Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }

                                            }

                                        }
                                    }

                                    @Override
                                    public void failed(int code, String msg) {

                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Delivers a JSON payload with code 20000, cp order id, cp product id, original purchase JSON
     * and Google order id; type 1 calls paySuccess, any other value payComplete.
     */
    private void notifyPaySuccess(Purchase purchase, String cpOrderId, String cpProductId, int type) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", 20000);
            object.put("cp_order_id", cpOrderId);
            object.put("cp_product_id", cpProductId);
            object.put("data", purchase.getOriginalJson());
            object.put("google_order_id", purchase.getOrderId());
            // Without a payListener the payload is built and discarded.
            if (payListener != null) {
                if (type == 1) {
                    payListener.paySuccess(object.toString());
                } else {
                    payListener.payComplete(object.toString());
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Runs the callback once the client is ready, starting at most one connection at a time;
     * synchronized so the queue and the connecting flag change together.
     */
    private synchronized void ensureBillingClientReady(String action, BillingReadyCallback callback) {
        // Without a client only callers that passed a callback get a SERVICE_DISCONNECTED result.
        if (billingClient == null) {
            if (callback != null) {
                notifyExternalPaymentLinkResult(action,
                        BillingResponseCode.SERVICE_DISCONNECTED,
                        "BillingClient is null",
                        null);
            }
            return;
        }
        // A ready client runs the callback inline, still holding the instance lock.
        if (billingClient.isReady()) {
            billingClientConnecting = false;
            if (callback != null) {
                callback.onReady();
            }
            return;
        }
        // Callbacks are queued before checking for a running attempt, so one connection serves
        // every caller.
        if (callback != null) {
            pendingBillingReadyCallbacks.add(callback);
        }
        // Calls made while a connection is pending wait on it. "availability" then
        // "billing_config" both queue; on success both run, on failure one result is sent, under
        // "availability", the first caller's action.
        if (billingClientConnecting) {
            Logger.d("BillingClient正在连接中，等待连接完成后再继续，action=" + action);
            return;
        }
        billingClientConnecting = true;
        // The connection is started with a listener that serves the whole queue, not only this
        // caller.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                List<BillingReadyCallback> callbacks;
                // Copied and cleared under the lock, then run outside it, so callbacks may call
                // this method again without seeing a stale queue.
                synchronized (ThirdGoogle.this) {
                    billingClientConnecting = false;
                    callbacks = new ArrayList<>(pendingBillingReadyCallbacks);
                    pendingBillingReadyCallbacks.clear();
                }
                Logger.d("Google Play Billing连接结果:"
                        + billingResult.getResponseCode()
                        + "," + billingResult.getDebugMessage()
                        + ", action=" + action
                        + ", pendingCallbacks=" + callbacks.size());
                // On OK every queued callback runs in queue order.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (BillingReadyCallback readyCallback : callbacks) {
                        if (readyCallback != null) {
                            readyCallback.onReady();
                        }
                    }
                    return;
                }
                // Failure is reported once, under the action of the call that started the
                // connection, and only if any callback was waiting.
                if (!callbacks.isEmpty()) {
                    notifyExternalPaymentLinkResult(action,
                            billingResult.getResponseCode(),
                            billingResult.getDebugMessage(),
                            null);
                } else {
                    Logger.d("Google Play Billing初始化结果:"
                            + billingResult.getResponseCode()
                            + "," + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect drops queued callbacks without running them and clears the flag so
                // the next call reconnects.
                synchronized (ThirdGoogle.this) {
                    billingClientConnecting = false;
                    pendingBillingReadyCallbacks.clear();
                }
                // Sent even when nothing was waiting, so the "init" connection's disconnect also
                // reaches the link listener.
                notifyExternalPaymentLinkResult(action,
                        BillingResponseCode.SERVICE_DISCONNECTED,
                        "BillingServiceDisconnected",
                        null);
            }
        });
    }

    /**
     * Results are dropped while no link listener is set.
     */
    private void notifyExternalPaymentLinkResult(String action, int code, String message, String data) {
        if (externalPaymentLinkListener != null) {
            externalPaymentLinkListener.onExternalPaymentLinkResult(action, code, message, data);
        }
    }

    /**
     * Returns {"billingProgram":4,"available":...,"hasDetails":...}, or an empty string if
     * building fails.
     */
    private String buildBillingProgramAvailabilityJson(BillingProgramAvailabilityDetails details, boolean available) {
        try {
            JSONObject object = new JSONObject();
            object.put("billingProgram", 4);
            object.put("available", available);
            object.put("hasDetails", details != null);
            return object.toString();
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * The order id goes under both orderId and checkstand_order_id, and the token under both
     * externalTransactionToken and pay_token, so readers of either key get the value.
     */
    private String buildExternalPaymentLaunchData(String plat_order_id,
                                                  String googleProductId,
                                                  String linkUri,
                                                  String externalTransactionToken,
                                                  int launchMode) {
        try {
            JSONObject object = new JSONObject();
            object.put("orderId", plat_order_id);
            object.put("checkstand_order_id", plat_order_id);
            object.put("googleProductId", googleProductId);
            object.put("linkUri", linkUri);
            object.put("externalTransactionToken", externalTransactionToken);
            object.put("pay_token", externalTransactionToken);
            object.put("launchMode", launchMode);
            return object.toString();
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Serializes Play's selection: token, link, original transaction id and one object per product
     * with id, type and offer token; an empty string if building fails.
     */
    private String buildDeveloperProvidedBillingDetailsJson(DeveloperProvidedBillingDetails details) {
        try {
            JSONObject object = new JSONObject();
            object.put("externalTransactionToken", details.getExternalTransactionToken());
            object.put("linkUri", details.getLinkUri());
            object.put("originalExternalTransactionId", details.getOriginalExternalTransactionId());
            JSONArray products = new JSONArray();
            // A null product list gives an empty products array.
            if (details.getProducts() != null) {
                for (DeveloperProvidedBillingDetails.Product product : details.getProducts()) {
                    JSONObject item = new JSONObject();
                    item.put("id", product.getId());
                    item.put("type", product.getType());
                    item.put("offerToken", product.getOfferToken());
                    products.put(item);
                }
            }
            object.put("products", products);
            return object.toString();
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Picks the link for caller-launch mode: Play's link first, then the request link, with
     * pay_token appended when asked and a token exists, else an empty string.
     */
    private String resolveCallerLaunchLinkUri(DeveloperProvidedBillingDetails details,
                                              ExternalPaymentLinkRequest request) {
        // A null details object or a null link counts as empty and falls through to the request.
        String linkUri = details == null || details.getLinkUri() == null
                ? ""
                : details.getLinkUri().toString();
        if (!TextUtils.isEmpty(linkUri)) {
            return linkUri;
        }
        if (request == null || TextUtils.isEmpty(request.linkUri)) {
            return "";
        }
        if (request.appendExternalTransactionToken && !TextUtils.isEmpty(request.externalTransactionToken)) {
            return appendQueryParameter(request.linkUri, "pay_token", request.externalTransactionToken);
        }
        return request.linkUri;
    }

    /**
     * CustomTabs 优先，失败降级 ACTION_VIEW
     */
    public boolean openExternalPaymentUrl(Activity activity, String url) {
        // An empty URL or a missing or finishing Activity returns false without trying to open
        // anything.
        if (TextUtils.isEmpty(url) || activity == null || activity.isFinishing()) {
            Logger.e("Google外部支付链接-打开失败：activity/url 不可用");
            return false;
        }
        Logger.d("Google外部支付链接-打开外链：" + url);
        try {
            // Custom Tabs is tried only when the androidx browser class is present; any failure
            // falls through to the system browser.
            if (ElvaTorUtil.isPresent("androidx.browser.customtabs.CustomTabsIntent")) {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                // NEW_TASK is added so the launch also works from a context outside the current
                // task.
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                customTabsIntent.launchUrl(activity, Uri.parse(url));
                Logger.d("Google外部支付链接-已用CustomTabs打开");
                return true;
            }
        } catch (Throwable t) {
            Logger.e("Google外部支付链接-CustomTabs打开失败，降级系统浏览器:" + t.getMessage());
        }
        // true means only that the intent was started, not that the page loaded.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(browserIntent);
            Logger.d("Google外部支付链接-已用系统浏览器打开");
            return true;
        } catch (Throwable t) {
            Logger.e("Google外部支付链接-打开外链失败:" + t.getMessage());
            return false;
        }
    }

    /**
     * Opens the link on the main thread and reports it under the user-selection action; on success
     * the details gain linkUri, launchMode 2 and openedByCaller, or stay unchanged if they are not
     * valid JSON.
     */
    private void openExternalPaymentLink(String linkUri, String detailsJson) {
        runOnMainThread(() -> {
            Activity activity = mActivity;
            if (!openExternalPaymentUrl(activity, linkUri)) {
                notifyExternalPaymentLinkResult(EXTERNAL_ACTION_USER_SELECTED,
                        BillingResponseCode.ERROR,
                        "open external payment link failed",
                        detailsJson);
                return;
            }
            String data;
            try {
                JSONObject object = TextUtils.isEmpty(detailsJson)
                        ? new JSONObject()
                        : new JSONObject(detailsJson);
                object.put("linkUri", linkUri);
                object.put("launchMode", 2);
                object.put("openedByCaller", true);
                data = object.toString();
            } catch (Throwable ignored) {
                data = detailsJson;
            }
            notifyExternalPaymentLinkResult(EXTERNAL_ACTION_USER_SELECTED,
                    BillingResponseCode.OK,
                    "caller_opened_link",
                    data);
        });
    }

    /**
     * Receives Play's response code, debug message and country code; the country code is null on
     * failure.
     */
    public interface BillingConfigListener {
        void onBillingConfigReceived(int errorCode, String errorMessage, String countryCode);
    }

    /**
     * 获取当前用户的 Google Billing 结算配置。
     * 调用 getBillingConfigAsync(GetBillingConfigParams, listener)，
     * 回调 responseCode、debugMessage、countryCode。
     *
     * @param listener 回调接口，用于接收 responseCode、debugMessage 和 countryCode。
     */
    public void getBillingConfigAsync(BillingConfigListener listener) {
        // A connection failure goes only to the link listener under "billing_config"; this
        // listener is not called in that case.
        ensureBillingClientReady("billing_config", new BillingReadyCallback() {
            @Override
            public void onReady() {
                // 再次检查 BillingClient 是否为空
                if (billingClient == null) {
                    // The client may have been rebuilt to null between queuing and running this
                    // callback.
                    if (listener != null) {
                        listener.onBillingConfigReceived(BillingResponseCode.SERVICE_DISCONNECTED, "BillingClient is null or not ready.", null);
                    }
                    return;
                }

                // 构建请求参数
                GetBillingConfigParams params = GetBillingConfigParams.newBuilder().build();

                // The result may arrive on a non-main thread and is passed to the listener there.
                billingClient.getBillingConfigAsync(params, (billingResult, billingConfig) -> {

                    Logger.d("查询用户的结算配置-billingResult:"+billingResult.getDebugMessage());

                    // The country code is forwarded only for an OK result with a non-null config;
                    // every other case passes null with Play's code.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && billingConfig != null) {
                        // 成功返回，billingConfig 包含结算配置信息
                        String countryCode = billingConfig.getCountryCode();
                        Logger.d("查询用户的结算配置-countryCode:"+countryCode);
                        if (listener != null) {
                            listener.onBillingConfigReceived(billingResult.getResponseCode(), billingResult.getDebugMessage(), countryCode);
                        }
                    } else {
                        // 请求失败
                        if (listener != null) {
                            listener.onBillingConfigReceived(billingResult.getResponseCode(), billingResult.getDebugMessage(), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Has no body, so calling it has no effect.
     */
    public void onResume(){
    }

}
