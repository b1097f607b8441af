/*
 * Sends the SDK's backend calls and turns every outcome into a ResponseWrapper instead of an
 * exception. Each endpoint method builds a request entity, picks a base URL and hands off to a
 * generic helper. The helper checks connectivity, serializes the body with Gson, passes the JSON
 * through RSAUtil.buildSign and posts that output synchronously through one of three lazily built
 * OkHttp clients, then parses the reply. Payment checks store the signed body in SQLite before
 * sending and delete it on certain result codes; backGroundTask replays stored bodies. setDebug
 * has to run before the first request, because each client captures its base URLs when it is
 * built.
 */
package com.star.union.network;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.star.union.network.beans.PayParamsBean;
import com.star.union.network.entity.request.BindEmailRequest;
import com.star.union.network.entity.request.BindInfoRequest;
import com.star.union.network.entity.request.BindOrderRequest;
import com.star.union.network.entity.request.BindThirdRequest;
import com.star.union.network.entity.request.BuildAccountRequest;
import com.star.union.network.entity.request.CheckBindEmail;
import com.star.union.network.entity.request.CheckisBindEmail;
import com.star.union.network.entity.request.DataReport;
import com.star.union.network.entity.request.DeleteAccountRequest;
import com.star.union.network.entity.request.DeviceRequest;
import com.star.union.network.entity.request.EmailCodeRequest;
import com.star.union.network.entity.request.GetShareLinkRequest;
import com.star.union.network.entity.request.InitAdRequest;
import com.star.union.network.entity.request.LoginEmailRequest;
import com.star.union.network.entity.request.LoginRequestV2;
import com.star.union.network.entity.request.PlayIntegrityVerifyRequest;
import com.star.union.network.entity.request.QrAuthorizerRq;
import com.star.union.network.entity.request.QuestionRequest;
import com.star.union.network.entity.request.ShareParamsRequest;
import com.star.union.network.entity.request.SkuIdRequest;
import com.star.union.network.entity.request.ThirdLoginRequest;
import com.star.union.network.entity.request.ThirdLoginV2Request;
import com.star.union.network.entity.request.UnBindEmailRequest;
import com.star.union.network.entity.request.UpdatePwdRequest;
import com.star.union.network.entity.request.VerifyEcRequest;
import com.star.union.network.entity.request.VerifyFlexRequest;
import com.star.union.network.entity.request.VerifyOrderRequest;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.BindStatus;
import com.star.union.network.entity.response.InitResponse;
import com.star.union.network.entity.response.LogInfo;
import com.star.union.network.entity.response.MDAResponse;
import com.star.union.network.entity.response.OrderInfo;
import com.star.union.network.entity.response.PidResponse;
import com.star.union.network.entity.response.PlayIntegrityVerifyResponse;
import com.star.union.network.entity.response.QuestionResponse;
import com.star.union.network.entity.response.ResponseWrapper;
import com.star.union.network.entity.response.ShareLinkResult;
import com.star.union.network.interceptor.RetryAndChangeUrlInterceptor;
import com.star.union.network.sqlite.SQLiteDB;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.NetUtils;
import com.star.union.network.utils.RSAUtil;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

@SuppressWarnings("all")
public class ElvaTorApi {
    /**
     * Main base URL, read fresh by each endpoint method when it builds its path. setDebug and
     * buildAccount_by_retry overwrite it, and the initial value applies only if neither has run.
     */
    public static String SERVER_URL = "http://platform.develop.sdk-vendor.example:30010/";;
    public static String SERVER_URL_OPEN_GATEWAY = "https://open-gateway.centersys-develop.k8s.outer.sdk-internal.example/";
    public static String SERVER_URL_SDK_GATEWAY = "https://platform-release.sdk-vendor.example/";
    /**
     * Shared main client, built once by getHttpClient and cached. Later changes to SERVER_URL or
     * server_url do not reach its retry interceptor.
     */
    private static OkHttpClient client;

    // openGateway
    private static OkHttpClient clientOpenGateway;
    /**
     * Channel tag that post compares against to choose clientOpenGateway. The same string also
     * goes to BuildRequest.getRequest with the request.
     */
    public static String openGatewayTag = "openGateway";

    // sdkGateway
    private static OkHttpClient clientSdkGateway;
    /**
     * Channel tag that post compares against to choose clientSdkGateway; callers pass it as the
     * last argument of post.
     */
    public static String sdkGatewayTag = "sdkGateway";

    /**
     * Base URL list for the main client's retry interceptor; index 0 becomes SERVER_URL. Only the
     * "formal" branch of setDebug assigns it, so it stays null in the other environments unless
     * "formal" ran earlier.
     */
    public static String[] server_url;

    /**
     * Per-process counter that firstAccount turns into the channel string "i:N". Because it is
     * post-incremented, the first call sends "i:0", the second "i:1".
     */
    private static int requestCounter = 0;

    /**
     * Assigned only by setDebug and only to true, so once "formal" is chosen it never goes back to
     * false in this class.
     */
    private static boolean isFormal = false;

    /**
     * Picks base URLs by exact, case-sensitive match: "formal", "Release" and "Beta" are checked
     * in that order. Any other value, including null or "release", falls to the last branch. Must
     * run before the first request, because each OkHttp client is built once and keeps the URLs it
     * saw then.
     */
    public static void setDebug(String env) {
        if ("formal".equals(env)) {
            isFormal = true;
            // Only "cn" or "CN" select the first list; a value such as "Cn" or null takes the
            // other list. The two lists differ by one extra host, and in both the first entry
            // becomes SERVER_URL.
            if ("cn".equals(ElvaTorSDK.getInstance().getIp_address_operation()) || "CN".equals(ElvaTorSDK.getInstance().getIp_address_operation())) {
                // 中国
                server_url = new String[]{
                        "https://platform.apps.sdk-vendor.example/",
                        "https://platform.apps.sdk-cluster.example/",
                        "https://game-platform.cdn-edge.example/",
                        "https://platform-gaap.sdk-game.example/",
                        "https://platform-cy.apps.sdk-vendor.example/"};
            } else {
                server_url = new String[]{
                        "https://platform.apps.sdk-vendor.example/",
                        "https://platform.apps.sdk-cluster.example/",
                        "https://game-platform.cdn-edge.example/",
                        "https://platform-cy.apps.sdk-vendor.example/"};
            }

            // Entry 0 of each list is the primary base; the remaining entries are the alternatives
            // handed to the retry interceptors when the clients are built.
            SERVER_URL = server_url[0];
            SERVER_URL_OPEN_GATEWAY = Constants.OPEN_GATEWAY_BASE_URLS[0];
            SERVER_URL_SDK_GATEWAY = Constants.SDK_GATEWAY_BASE_URLS[0];
            Logger.d("当前服务器地址集合length：" + server_url.length);
        } else if ("Release".equals(env)) {
            // This branch and the two below leave server_url untouched, so the main client's
            // interceptor gets whatever list is there (null if "formal" never ran).
            SERVER_URL = "https://platform-release.sdk-game.example/";
            SERVER_URL_OPEN_GATEWAY = "https://open-gateway.center-public-release.sdk-game.example/";
            SERVER_URL_SDK_GATEWAY = "https://platform-release.sdk-vendor.example/";
        } else if ("Beta".equals(env)) {
            // The Beta branch leaves SERVER_URL_SDK_GATEWAY at its current value: the field's
            // initial value, or whatever an earlier setDebug call set.
            SERVER_URL = "http://platform.develop.sdk-vendor.example:30010/";
            SERVER_URL_OPEN_GATEWAY = "https://open-gateway.centersys-develop.k8s.outer.sdk-internal.example/";
        } else {
            SERVER_URL = "https://platform-pre-version.sdk-vendor.example/";
            SERVER_URL_OPEN_GATEWAY = "https://open-gateway.center-public-release.sdk-game.example/";
            SERVER_URL_SDK_GATEWAY = "https://platform-pre-version.sdk-vendor.example/";
        }

    }

    private static void initListUrls() {
    }

    /**
     * Chooses between the ".../account/cover" and ".../account" paths by isCover and goes through
     * firstAccount. On any failure, that helper returns a NETWORK_ERROR wrapper carrying the URL
     * tried.
     */
    static ResponseWrapper<AccountInfo> buildAccount(boolean isCover) {
        if (isCover) {
            return firstAccount(SERVER_URL + "operation-api/app/account/cover", BuildAccountRequest.create(), AccountInfo.class);
        }
        return firstAccount(SERVER_URL + "operation-api/app/account", BuildAccountRequest.create(), AccountInfo.class);
    }

    static ResponseWrapper<String> uploadDeviceInfo() {
        // Uses the body-less uploadDeviceInfo helper, so the result only tells success (a wrapper
        // with defaults) from failure (NETWORK_ERROR plus the URL).
        return uploadDeviceInfo(SERVER_URL + "operation-api/app/account/v2", DeviceRequest.create(), String.class);
    }

    static ResponseWrapper<AccountInfo> loadBindInfo(long user_id) {

        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseWrapper<AccountInfo>, which a plain Class would erase. post needs it so Gson can
        // parse the outer wrapper; each endpoint below repeats this pattern with its own payload
        // type.
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();

        return post(SERVER_URL + "operation-api/app/account/info", BindInfoRequest.create(user_id), AccountInfo.class, type);
    }

    static ResponseWrapper<PlayIntegrityVerifyResponse> verifyPlayIntegrity(String requestHash) {
        Type type = new TypeToken<ResponseWrapper<PlayIntegrityVerifyResponse>>() {
        }.getType();

        // The URL uses the sdk-gateway base but no channel tag is passed, so post sends it through
        // the main client and its retry interceptor.
        return post(SERVER_URL_SDK_GATEWAY + "sdk-gateway/app/account/verify/play/integrity", PlayIntegrityVerifyRequest.create(requestHash), PlayIntegrityVerifyResponse.class, type);
    }


    static ResponseWrapper<AccountInfo> buildAccount_by_retry(boolean isCover, String base_url) {
        // Overwrites the shared SERVER_URL, so every later SERVER_URL-based call in the process
        // also uses base_url. The main client's interceptor, if already built, still holds the
        // base it was built with.
        SERVER_URL = base_url;
        if (isCover) {
            return firstAccount(SERVER_URL + "operation-api/app/account/cover", BuildAccountRequest.create(), AccountInfo.class);
        }
        return firstAccount(SERVER_URL + "operation-api/app/account", BuildAccountRequest.create(), AccountInfo.class);
    }

    static ResponseWrapper<AccountInfo> bindThirdAccount(long user_id, String bind_id, String bind_time, String sign, String bind_channel, int bind_status, String country, String timestamp) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        // Posts the binding fields; unbindThird sends the same request entity through put instead.
        return post(SERVER_URL + "operation-api/app/bind", BindThirdRequest.create(user_id, bind_id, bind_time, sign, bind_channel, bind_status, country, timestamp), AccountInfo.class, type);
    }

    /*
        pid
     */
    static ResponseWrapper<PidResponse> getSkuIds(int product_id, String sk, String user_id) {
        // Payload is parsed as PidResponse. The product id, sk and user id go into SkuIdRequest
        // unchanged.
        Type type = new TypeToken<ResponseWrapper<PidResponse>>() {
        }.getType();
        return post(SERVER_URL + "operation-api/app/payment/product/cp", SkuIdRequest.create(product_id, sk, user_id), PidResponse.class, type);
    }

    /**
     * 弹窗
     */
    static ResponseWrapper<MDAResponse> getMDAInfo() {
        Type type = new TypeToken<ResponseWrapper<MDAResponse>>() {
        }.getType();
        // Reuses BuildAccountRequest.create() as the body and routes through the open-gateway
        // client via openGatewayTag.
        return post(SERVER_URL_OPEN_GATEWAY + "sdk_manager/dma/popup", BuildAccountRequest.create()
                , MDAResponse.class, type, openGatewayTag);

    }

    static ResponseWrapper<Object> dataReport(JSONObject jsonObject, String channelId, String sendTime) {
        Type type = new TypeToken<ResponseWrapper<Object>>() {
        }.getType();
        // The JSON object, channel id and send time are wrapped by DataReport. The reply payload
        // is left as a generic Object, typically a Gson map or list.
        return post(SERVER_URL_OPEN_GATEWAY + "report"
                , DataReport.create(jsonObject, channelId, sendTime),
                Object.class,type, openGatewayTag);
    }

    static ResponseWrapper<AccountInfo> unbindThird(long user_id, String bind_id, String bind_time, String sign, String bind_channel, int bind_status, String country, String timestamp) {
        // put derives the wrapper type from AccountInfo.class itself, so no TypeToken is built
        // here.
        return put(SERVER_URL + "operation-api/app/bind", BindThirdRequest.create(user_id, bind_id, bind_time, sign, bind_channel, bind_status, country, timestamp), AccountInfo.class);
    }

    static ResponseWrapper<OrderInfo> buildOrderNum(long user_id, String payload, String channel_id, String channel_order_id, String third_id, int kind, String item_id, String signature,
                                                    long price, String currency) {
        Type type = new TypeToken<ResponseWrapper<OrderInfo>>() {
        }.getType();
        // The ten arguments pass straight into BindOrderRequest. abtCoinsOrder sends the same
        // entity to a different path through the sdk-gateway client.
        return post(SERVER_URL + "operation-api/app/payment/inapp", BindOrderRequest.create(user_id, payload, channel_id, channel_order_id, third_id, kind, item_id, signature, price, currency), OrderInfo.class, type);
    }

    static ResponseWrapper<OrderInfo> createCheckstandOrder(PayParamsBean payParamsBean) {
        Type type = new TypeToken<ResponseWrapper<OrderInfo>>() {
        }.getType();
        // The PayParamsBean is serialized as the body itself. The path starts with sdk-gateway but
        // the base is SERVER_URL and no tag is given, so the main client is used.
        return post(SERVER_URL + "sdk-gateway/app/payment/inapp/publishcenter", payParamsBean, OrderInfo.class, type);
    }

    static ResponseWrapper<AccountInfo> login(String channel_id, String third_id, String send_by, String media, String content, int auth_type, String timestamp) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        // login and verifyAccount build the same ThirdLoginRequest and differ only in path,
        // ".../channel" versus ".../channel/account".
        return post(SERVER_URL + "operation-api/app/account/channel", ThirdLoginRequest.create(channel_id, third_id, send_by, media, content, auth_type, timestamp), AccountInfo.class, type);
    }

    static ResponseWrapper<AccountInfo> verifyAccount(String channel_id, String third_id, String send_by, String media, String content, int auth_type, String timestamp) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        return post(SERVER_URL + "operation-api/app/account/channel/account", ThirdLoginRequest.create(channel_id, third_id, send_by, media, content, auth_type, timestamp), AccountInfo.class, type);
    }

    static ResponseWrapper<String> orderVerify(long user_id, String payload, String channel_id, String channel_order_id, String product_id, String information, long price, String currency, String sk) {
        // needSave is true, so the signed body is stored under channel_id before sending. Example:
        // with channel_id "c1", the record is saved keyed by "c1". A reply code of 20000, 90006,
        // 90007 or 90020 then calls deleteOrderInfo("c1", sign); any other result leaves the
        // record for backGroundTask.
        return postVerify(SERVER_URL + "operation-api/app/payment/verify", VerifyOrderRequest.create(user_id, payload, channel_id, channel_order_id, product_id, information, price, currency, sk), String.class, channel_id, true);
    }

    static ResponseWrapper<QuestionResponse> getQuestionInfo(String country) {
        Type type = new TypeToken<ResponseWrapper<QuestionResponse>>() {
        }.getType();
        return post(SERVER_URL + "operation-api/app/questionnaire", QuestionRequest.create(country), QuestionResponse.class, type);
    }

    static ResponseWrapper<InitResponse> initAdModule(String gaid) {
        Type type = new TypeToken<ResponseWrapper<InitResponse>>() {
        }.getType();
        // Sends the given gaid string in InitAdRequest; the reply is parsed as InitResponse.
        return post(SERVER_URL + "operation-api/app/ad_cfg", InitAdRequest.create(gaid), InitResponse.class, type);
    }

    static ResponseWrapper<ShareLinkResult> getShareLink(int share_id, String activity_name, String activity_link) {

        Type type = new TypeToken<ResponseWrapper<ShareLinkResult>>() {

        }.getType();

        // The base is SERVER_URL, but sdkGatewayTag routes the call through the sdk-gateway
        // client, whose interceptor was built with the sdk-gateway URLs.
        return post(SERVER_URL + "sdk-gateway/app/activity/url", GetShareLinkRequest.create(share_id, activity_name, activity_link), ShareLinkResult.class, type, sdkGatewayTag);
    }

    static ResponseWrapper<String> uploadShareParams(String channel_id, long user_id, String uri, String share_params) {
        Type type = new TypeToken<ResponseWrapper<String>>() {
        }.getType();
        // Same routing as getShareLink: SERVER_URL base with the sdk-gateway client.
        return post(SERVER_URL + "sdk-gateway/app/activity/share", ShareParamsRequest.create(channel_id, user_id, uri, share_params), String.class, type, sdkGatewayTag);
    }


    static ResponseWrapper<String> flex_Verify(String App_id, String Order_id, String country, String Distribution_id, String User_id, String Payload, String Transaction_id, double deductFees, String attributes) {
        // Payload is the storage key. postflex_Verify saves the signed body under it only after
        // the connectivity check passes, and deletes it only for reply code 20000.
        return postflex_Verify(SERVER_URL + "operation-api/app/payment/flexion/verify", VerifyFlexRequest.create(App_id, Order_id, country, Distribution_id, User_id, Payload, Transaction_id, deductFees, attributes), String.class, Payload);
    }

    static ResponseWrapper<String> coinsVerify(String payload, String redeemed_by) {

        Type type = new TypeToken<ResponseWrapper<String>>() {
        }.getType();

        // Fills VerifyOrderRequest with zeros and empty strings. payload and redeemed_by go in the
        // slots where orderVerify passes channel_order_id and product_id. Nothing is stored for
        // retry, unlike orderVerify.
        return post(SERVER_URL_SDK_GATEWAY + "sdk-gateway/app/payment/catappult/verify", VerifyOrderRequest.create(0, "", "", payload, redeemed_by, "", 0, "", ""), String.class, type, sdkGatewayTag);


    }

    static ResponseWrapper<String> updatePassWord(String password, String user_id) {
        // Sent as PUT, so the wrapper type comes from String.class inside put.
        return put(SERVER_URL + "operation-api/app/identity/auth", UpdatePwdRequest.create(password, user_id), String.class);
    }

    static ResponseWrapper<AccountInfo> bindEmail(long user_id, String email, String password, String validate_code) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        // The four values go into BindEmailRequest; unbindEmail later reaches the same path with
        // PUT.
        return post(SERVER_URL + "operation-api/app/bind/email", BindEmailRequest.create(user_id, email, password, validate_code), AccountInfo.class, type);
    }

    static ResponseWrapper<String> getEmailCode(String email, String type) {
        // The local is named type1 because the parameter type already uses that name.
        Type type1 = new TypeToken<ResponseWrapper<String>>() {
        }.getType();
        return post(SERVER_URL + "operation-api/app/identity/email/code/send", EmailCodeRequest.create(email, type), String.class, type1);
    }

    static ResponseWrapper<String> deleteAccount() {
        Type type1 = new TypeToken<ResponseWrapper<String>>() {
        }.getType();
        // Sends a signed body with a DELETE request through the main client, via
        // BuildRequest.getDeleteRequest.
        return delete(SERVER_URL + "operation-api/app/account", DeleteAccountRequest.create(), String.class, type1);
    }


    static ResponseWrapper<String> verifyEmailCode(String email, String code) {
        Type type = new TypeToken<ResponseWrapper<String>>() {
        }.getType();
        // Posts the email and code in VerifyEcRequest and returns the String payload.
        return post(SERVER_URL + "operation-api/app/identity/email/code/verify", VerifyEcRequest.create(email, code), String.class, type);
    }

    static ResponseWrapper<OrderInfo> abtCoinsOrder(long user_id, String payload, String channel_id, String channel_order_id, String third_id, int kind, String item_id, String signature,
                                                    long price, String currency) {
        Type type = new TypeToken<ResponseWrapper<OrderInfo>>() {
        }.getType();
        // Same BindOrderRequest as buildOrderNum, but routed through the sdk-gateway client by
        // sdkGatewayTag on a SERVER_URL base.
        return post(SERVER_URL + "sdk-gateway/app/payment/inapp/catappult", BindOrderRequest.create(user_id, payload, channel_id, channel_order_id, third_id, kind, item_id, signature, price, currency), OrderInfo.class, type, sdkGatewayTag);
    }

    static ResponseWrapper<AccountInfo> unbindEmail(long user_id, String password) {
        // PUT with user id and password; the reply is parsed as AccountInfo.
        return put(SERVER_URL + "operation-api/app/bind/email", UnBindEmailRequest.create(user_id, password), AccountInfo.class);
    }

    public static ResponseWrapper<Object> messageStatus(String appKey, String msgId, int status) {
        Type type = new TypeToken<ResponseWrapper<Object>>() {
        }.getType();
        // The only public endpoint here. appKey, msgId and status are concatenated directly into
        // the path, and get sends no body and no signature through the main client.
        return get(SERVER_URL_OPEN_GATEWAY + "event/message/status_notify/no_sign/" + appKey + "/" + msgId + "/" + status,
                Object.class, type);
    }

    static ResponseWrapper<BindStatus> checkEmailBind(String email) {
        Type type = new TypeToken<ResponseWrapper<BindStatus>>() {
        }.getType();
        // Differs from emailIsBind only by path and request entity; both parse BindStatus.
        return post(SERVER_URL + "operation-api/app/identity/account/status", CheckBindEmail.create(email), BindStatus.class, type);
    }

    static ResponseWrapper<AccountInfo> loginByEmail(String password, String email) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        // Sends an empty timestamp and cover 0 in LoginEmailRequest. loginByEmail_PGS takes both
        // values from its caller.
        return post(SERVER_URL + "operation-api/app/identity/email/auth", LoginEmailRequest.create(email, password, "", 0), AccountInfo.class, type);
    }

    static ResponseWrapper<AccountInfo> loginByEmail_PGS(String password, String email, String timestamp, int cover) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        // Uses a SERVER_URL base but routes through the sdk-gateway client by tag.
        return post(SERVER_URL + "sdk-gateway/app/account/mapping/email/channel", LoginEmailRequest.create(email, password, timestamp, cover), AccountInfo.class, type, sdkGatewayTag);
    }

    static String getIptCoinsPayResponse(String hash) {
        // The hash is appended as a query value as given. The raw response text is returned, or ""
        // on a non-200 status or any exception.
        String url = "https://api.catappult.io/broker/8.20200101/transactions?hash=" + hash;
        return getIptCoinsPay(url);
    }

    static ResponseWrapper<BindStatus> emailIsBind(String email) {
        Type type = new TypeToken<ResponseWrapper<BindStatus>>() {
        }.getType();
        // Posts CheckisBindEmail to ".../email/status" and parses BindStatus.
        return post(SERVER_URL + "operation-api/app/identity/email/status", CheckisBindEmail.create(email), BindStatus.class, type);
    }

    static ResponseWrapper<String> qrAuthorizer(QrAuthorizerRq rq) {
        Type type = new TypeToken<ResponseWrapper<String>>() {
        }.getType();
        // The caller's QrAuthorizerRq is serialized as the body and sent through the open-gateway
        // client.
        return post(SERVER_URL_OPEN_GATEWAY + "recharge/account/scan_code", rq, String.class, type, openGatewayTag);
    }

    static ResponseWrapper<AccountInfo> login_V2(String appKey, boolean isCover,String bindId, String bindType, String bindName, String bindTime, String bindSign) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        // isCover only chooses the ".../mapping/login" or ".../mapping/cover" path; the
        // LoginRequestV2 body is identical in both.
        if (!isCover)
            return post(SERVER_URL_SDK_GATEWAY + "sdk-gateway/app/account/mapping/login", LoginRequestV2.create(appKey, bindId, bindType, bindName, bindTime, bindSign), AccountInfo.class, type, sdkGatewayTag);
        else
            return post(SERVER_URL_SDK_GATEWAY + "sdk-gateway/app/account/mapping/cover", LoginRequestV2.create(appKey, bindId, bindType, bindName, bindTime, bindSign), AccountInfo.class, type, sdkGatewayTag);
    }

    static ResponseWrapper<AccountInfo> switchLogin(String appKey, String bind_id, String timestamp, int bind_status) {
        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
        }.getType();
        // Note the argument order: ThirdLoginV2Request.create takes bind_status before timestamp,
        // the reverse of this method's parameters.
        return post(SERVER_URL_SDK_GATEWAY + "sdk-gateway/app/account/mapping/channel", ThirdLoginV2Request.create(appKey, bind_id, bind_status, timestamp), AccountInfo.class, type, sdkGatewayTag);
    }

    /**
     * A null channel makes post use the main client and passes null to BuildRequest.getRequest.
     */
    @SuppressWarnings("all")
    private static <T> ResponseWrapper<T> post(String url, Object body, Class<T> data, Type type) {
        return post(url, body, data, type, null);
    }

    private static <T> ResponseWrapper<T> post(String url, Object body, Class<T> data, Type type, String channel) {
        // Returned as-is when offline, on a non-200 status or after an exception. When a 200 reply
        // has an empty body, it comes back with no fields set.
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();

        // The connectivity check comes first, so nothing is serialized or sent when offline.
        if (!NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
            Logger.d("网络诊断未通过.");
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            return responseWrapper;
        }

        String json = new Gson().toJson(body);

        // The transmitted body is RSAUtil.buildSign's output, not the raw JSON; the logs below
        // also print only that output.
        String sign = RSAUtil.buildSign(json);

        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), sign);
        Request request = BuildRequest.getRequest(url, requestBody, channel);
        OkHttpClient httpClient = null;
        // Tag matching uses equals on the constants, so null or any unknown tag falls back to the
        // main client.
        if (openGatewayTag.equals(channel)) {
            httpClient = getHttpClientOpenGateway();
        } else if (sdkGatewayTag.equals(channel)) {
            httpClient = getHttpClientSdkGateway();
        } else {
            httpClient = getHttpClient();
        }

        Logger.d("request: url:" + url + ", body:" + sign);
        Response response = null;
        try {
            // execute blocks until the reply arrives or the 15-second timeouts and interceptors
            // give up. Calls must therefore run off the Android main thread.
            response = httpClient.newCall(request).execute();
            Logger.d("request: url:" + url + ", http request code:" + response.code());
            // Only status 200 is parsed; every other status becomes NETWORK_ERROR with the default
            // message.
            if (response.code() == 200) {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    // Parses the full reply with the caller's TypeToken so code, msg and object
                    // are filled in.
                    ResponseWrapper<T> responseData = new Gson().fromJson(result, type);
                    if (null != responseData.getObject()) {
                        // Round-trips the payload through JSON and parses it again with the data
                        // class, so the object becomes an instance of T. setInfo keeps the raw
                        // reply text. Both happen only when the payload and the data class are
                        // non-null.
                        String tempData = new Gson().toJson(responseData.getObject());
                        if (null != data) {
                            responseData.setObject(new Gson().fromJson(tempData, data));
                            responseData.setInfo(result);
                        }
                    }
                    Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));
                    return responseData;
                }
            } else {
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
                return responseWrapper;
            }
        } catch (Throwable e) {
            Logger.d(e.getMessage() + "," + e.getLocalizedMessage());
            e.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg + "," + e.getMessage());
            return responseWrapper;
        }
        return responseWrapper;
    }

    private static <T> ResponseWrapper<T> delete(String url, Object body, Class<T> data, Type type) {
        return delete(url, body, data, type, null);
    }

    /**
     * Unlike post, this skips the connectivity check and signing and always uses the main client.
     * Offline failures reach the catch below as exceptions.
     */
    private static <T> ResponseWrapper<T> get(String url, Class<T> data, Type type) {
        Logger.d("request Url:" + url);
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            OkHttpClient client = getHttpClient();
            Call call = client.newCall(request);
            Response response = call.execute();
            if (response.code() == 200) {
                String body = response.body().string();
                Headers headers = response.headers();
                JSONObject headJson = new JSONObject();
                for (int index = 0; index < headers.size(); index++) {
                    headJson.put(headers.name(index), headers.value(index));
                }
                Logger.d("body:" + body);
                if (!TextUtils.isEmpty(body)) {
                    // Same parse and round-trip as post; body is the raw text kept by setInfo.
                    ResponseWrapper<T> responseData = new Gson().fromJson(body, type);
                    if (null != responseData.getObject()) {
                        String tempData = new Gson().toJson(responseData.getObject());
                        if (null != data) {
                            responseData.setObject(new Gson().fromJson(tempData, data));
                            responseData.setInfo(body);
                        }
                    }
                    Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));
                    return responseData;
                }
            } else {
                Logger.d("response code:" + response.code());
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
                return responseWrapper;
            }
        } catch (Throwable throwable) {
            Logger.d("出现异常:" + throwable.getMessage());
            throwable.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            return responseWrapper;
        }
        return responseWrapper;
    }

    /**
     * Mirrors post, but always uses the main client; the channel only reaches
     * BuildRequest.getDeleteRequest.
     */
    private static <T> ResponseWrapper<T> delete(String url, Object body, Class<T> data, Type type, String channel) {
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        if (!NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            return responseWrapper;
        }

        String json = new Gson().toJson(body);

        String sign = RSAUtil.buildSign(json);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), sign);
        Logger.d("request: url:" + url + ", body:" + sign);
        Request request = BuildRequest.getDeleteRequest(url, requestBody, channel);
        OkHttpClient httpClient = getHttpClient();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200) {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    ResponseWrapper<T> responseData = new Gson().fromJson(result, type);
                    // Converts the payload to the data class the same way post does, only when
                    // both are non-null.
                    if (null != responseData.getObject()) {
                        String tempData = new Gson().toJson(responseData.getObject());
                        if (null != data) {
                            responseData.setObject(new Gson().fromJson(tempData, data));
                            responseData.setInfo(result);
                        }
                    }
                    Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));
                    return responseData;
                }
            } else {
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
                return responseWrapper;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            return responseWrapper;
        }
        return responseWrapper;
    }

    private static <T> ResponseWrapper<T> postflex_Verify(String url, Object body, Class<T> data, String Payload) {
        return postflex_Verify(url, body, data, Payload, null);
    }

    /**
     * The whole body runs inside try, so a failure while serializing, signing or saving also
     * becomes NETWORK_ERROR.
     */
    private static <T> ResponseWrapper<T> postflex_Verify(String url, Object body, Class<T> data, String Payload, String channel) {
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        try {
            if (!NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
                return responseWrapper;
            }

            String json = new Gson().toJson(body);

            String sign = RSAUtil.buildSign(json);
            // Saved only after the connectivity check passes, so a call made offline leaves no
            // record to replay.
            saveOrderInfoToDB(url, sign, Payload);
            RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), sign);
            Logger.d("request: url:" + url + ", body:" + sign);
            Request request = BuildRequest.getRequest(url, requestBody, channel);
            Response response = getHttpClient().newCall(request).execute();
            if (response.code() == 200) {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    // The wrapper type is fixed to String here, whatever T is; the data class
                    // round-trip below still converts the payload.
                    Type type = new TypeToken<ResponseWrapper<String>>() {
                    }.getType();
                    ResponseWrapper<T> responseData = new Gson().fromJson(result, type);
                    if (null != responseData.getObject()) {
                        String tempData = new Gson().toJson(responseData.getObject());
                        if (null != data) {
                            responseData.setObject(new Gson().fromJson(tempData, data));
                            responseData.setInfo(result);
                        }
                    }
                    // Only code 20000 removes the stored record; every other outcome keeps it.
                    if (responseData.getCode() == 20000) {
                        deleteOrderInfo(Payload, sign);
                    }
                    Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));
                    return responseData;
                }
            } else {
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
                responseWrapper.setObject(null);
                return responseWrapper;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            responseWrapper.setObject(null);
            return responseWrapper;
        }
        return responseWrapper;
    }

    private static <T> ResponseWrapper<T> uploadDeviceInfo(String url, Object body, Class<T> data) {
        return uploadDeviceInfo(url, body, data, null);

    }

    /**
     * Used where only delivery matters: a 200 reply returns the empty wrapper without reading the
     * body.
     */
    private static <T> ResponseWrapper<T> uploadDeviceInfo(String url, Object body, Class<T> data, String channel) {
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        if (!NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            return responseWrapper;
        }

        String json = new Gson().toJson(body);

        String sign = RSAUtil.buildSign(json);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), sign);

        Logger.d("request: url:" + url + ", body:" + sign);
        Request request = BuildRequest.getRequest(url, requestBody, channel);
        OkHttpClient httpClient = getHttpClient();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200) {
                return responseWrapper;
            } else {
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
                // On failure the wrapper carries the URL tried, so the caller can see which base
                // failed.
                responseWrapper.setServerUrl(url);
                responseWrapper.setObject(null);
                return responseWrapper;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            responseWrapper.setServerUrl(url);
            responseWrapper.setObject(null);
            return responseWrapper;
        }
    }

    private static <T> ResponseWrapper<T> firstAccount(String url, Object body, Class<T> data) {
        return firstAccount(url, body, data, null);
    }

    /**
     * The wrapper starts as NETWORK_ERROR with the URL and a null object. Offline, non-200, an
     * empty 200 body and any exception all return it unchanged.
     */
    private static <T> ResponseWrapper<T> firstAccount(String url, Object body, Class<T> data, String channel) {
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
        responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
        responseWrapper.setServerUrl(url);
        responseWrapper.setObject(null);
        try {
            if (NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
                String json = new Gson().toJson(body);
                String sign = RSAUtil.buildSign(json);
                RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), sign);
                Logger.d("request: url:" + url + ", body:" + sign);

                // Each call gets a distinct channel string from the counter, for example "i:0" for
                // the first call.
                Request request = BuildRequest.getRequest(url, requestBody, "i:" + requestCounter++);

                Response response = getHttpClient().newCall(request).execute();

                logE("响应结果：" + response);

                if (response.code() == 200) {
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        // The wrapper type is fixed to AccountInfo here, whatever T is.
                        Type type = new TypeToken<ResponseWrapper<AccountInfo>>() {
                        }.getType();
                        ResponseWrapper<T> responseData = new Gson().fromJson(result, type);
                        if (null != responseData.getObject()) {
                            String tempData = new Gson().toJson(responseData.getObject());
                            if (null != data) {
                                responseData.setObject(new Gson().fromJson(tempData, data));
                                responseData.setInfo(result);
                                // Records which base URL answered on success, alongside the raw
                                // text from setInfo.
                                responseData.setServerUrl(url);
                            }
                        }
                        // Every parsed reply, successful or not, is passed with its code and
                        // object to ElvaTorSDK.showOutServiceDialog before it is returned.
                        ElvaTorSDK.getInstance().showOutServiceDialog(responseData.getCode(), responseData.getObject());
                        Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));
                        return responseData;
                    }
                }
            }
            return responseWrapper;
        } catch (Throwable e) {
            e.printStackTrace();
            e.getMessage();
            return responseWrapper;
        }
    }

    private static <T> ResponseWrapper<T> postVerify(String url, Object body, Class<T> data, String x, boolean needSave) {
        return postVerify(url, body, data, x, needSave, null);
    }

    /**
     * x is the storage key handed to saveOrderInfoToDB and deleteOrderInfo.
     */
    private static <T> ResponseWrapper<T> postVerify(String url, Object body, Class<T> data, String x, boolean needSave, String channel) {
        String json = new Gson().toJson(body);
        String sign = RSAUtil.buildSign(json);

        // Saved before the connectivity check, so even a call made offline leaves a record for
        // backGroundTask to replay later.
        if (needSave) {
            saveOrderInfoToDB(url, sign, x);
        }

        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();

        if (!NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            return responseWrapper;
        }

        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), sign);
        Logger.d("request: url:" + url + ", body:" + sign);
        Request request = BuildRequest.getRequest(url, requestBody, channel);
        OkHttpClient httpClient = getHttpClient();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200) {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    Type type = new TypeToken<ResponseWrapper<String>>() {
                    }.getType();
                    ResponseWrapper<T> responseData = new Gson().fromJson(result, type);
                    if (null != responseData.getObject()) {
                        String tempData = new Gson().toJson(responseData.getObject());
                        if (null != data) {
                            responseData.setObject(new Gson().fromJson(tempData, data));
                            responseData.setInfo(result);
                        }
                    }
                    Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));

                    // Any of these four reply codes removes the stored record; the same set
                    // appears in backGroundTask.
                    if (responseData.getCode() == 20000 || responseData.getCode() == 90007 || responseData.getCode() == 90006 || responseData.getCode() == 90020) {
                        deleteOrderInfo(x, sign);
                    }
                    return responseData;
                }
            } else {
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                // The message carries the HTTP status, for example "http response code:502",
                // instead of the default network text.
                responseWrapper.setMsg("http response code:" + response.code());

                Logger.d("验单异常信息：" + "http response code:" + response.code());
                responseWrapper.setObject(null);
                return responseWrapper;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            // The message is only the exception's message, which may be null.
            responseWrapper.setMsg(e.getMessage());

            Logger.d("验单异常信息：" + e.getMessage());
            responseWrapper.setObject(null);
            return responseWrapper;
        }
        return responseWrapper;
    }

    private static <T> ResponseWrapper<T> put(String url, Object body, Class<T> data) {
        return put(url, body, data, null);
    }

    /**
     * Only the URL is logged here, before serialization. The signed body is never written to the
     * log on this path.
     */
    private static <T> ResponseWrapper<T> put(String url, Object body, Class<T> data, String channel) {
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        if (!NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            return responseWrapper;
        }

        // Only the URL is logged before the body is serialized and signed.
        Logger.i("request: url:" + url);

        String json;

        // A Gson failure is reported as ENCRYPT_ERROR, a separate code from the network errors
        // returned later.
        try {
            json = new Gson().toJson(body);
        } catch (Exception e) {
            e.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.ENCRYPT_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.ENCRYPT_ERROR.msg);
            return responseWrapper;
        }


        String sign = RSAUtil.buildSign(json);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), sign);

        Request request = BuildRequest.getPutRequest(url, requestBody, channel);
        OkHttpClient httpClient = getHttpClient();

        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200) {
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Builds ResponseWrapper<data> at runtime, which is why put's callers pass
                    // only a Class and no TypeToken.
                    Type objectType = TypeToken.getParameterized(ResponseWrapper.class, data).getType();
                    ResponseWrapper<T> responseData = gson.fromJson(result, objectType);
                    if (null != responseData.getObject()) {
                        String tempData = new Gson().toJson(responseData.getObject());
                        if (null != data) {
                            responseData.setObject(new Gson().fromJson(tempData, data));
                            responseData.setInfo(result);
                        }
                    }
                    Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));
                    return responseData;
                }
            } else {
                responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
                responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
                responseWrapper.setObject(null);
                return responseWrapper;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            responseWrapper.setObject(null);
            return responseWrapper;
        }
        return responseWrapper;
    }

    /**
     * 重试
     */

    static <T> ResponseWrapper<T> backGroundTask(String url, String body, String orderId) {
        // Marks ElvaTorSDK as retrying. Every return path below clears the flag again.
        ElvaTorSDK.getInstance().setIs_retrying(true);
        ResponseWrapper<T> responseWrapper = new ResponseWrapper<>();
        if (!NetUtils.isNetworkConnected(ElvaTorSDK.getInstance().getApplication())) {
            responseWrapper.setCode(ErrorCode.Server.NETWORK_ERROR.code);
            responseWrapper.setMsg(ErrorCode.Server.NETWORK_ERROR.msg);
            ElvaTorSDK.getInstance().setIs_retrying(false);
            return responseWrapper;
        }
        Logger.i("back task request: url:" + url + ", body:" + body);
        // body is sent exactly as given, with no new serialization or signing; it is the stored,
        // already signed text.
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), body);
        // Uses the two-argument BuildRequest.getRequest, so no channel is attached.
        Request request = BuildRequest.getRequest(url, requestBody);
        OkHttpClient httpClient = getHttpClient();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200) {
                ElvaTorSDK.getInstance().setIs_retrying(false);
                String result = response.body().string();
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    Type objectType = new TypeToken<ResponseWrapper<String>>() {
                    }.getType();
                    // The reply is parsed as a String wrapper and its raw text is stored by
                    // setInfo; unlike post, there is no data class round-trip.
                    ResponseWrapper<T> responseData = gson.fromJson(result, objectType);
                    responseData.setInfo(result);

                    if (responseData.getCode() == 20000 || responseData.getCode() == 90007 || responseData.getCode() == 90006 || responseData.getCode() == 90020) {
                        // Deletes by orderId, or by the body itself when orderId is empty, using
                        // the same four codes as postVerify.
                        deleteOrderInfo(orderId, body);
                    }
                    Logger.d("response: url:" + url + ", body:" + new GsonBuilder().setPrettyPrinting().create().toJson(responseData));
                    return responseData;
                }
            } else {
                // A non-200 status returns the wrapper with no code or message set.
                ElvaTorSDK.getInstance().setIs_retrying(false);
                return responseWrapper;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ElvaTorSDK.getInstance().setIs_retrying(false);
            return responseWrapper;
        }
        return responseWrapper;
    }

    /**
     * Synchronized on the class, so concurrent saves are serialized. The timestamp is stored in
     * whole seconds: for example, 1234567 ms becomes 1234.
     */
    private synchronized static void saveOrderInfoToDB(String serverUrl, String content, String orderId) {
        SQLiteDB db = SQLiteDB.getInstance(ElvaTorSDK.getInstance().getApplication());
        db.saveLog(System.currentTimeMillis() / 1000L, orderId, serverUrl, content);
    }

    private static void logE(String msg) {
    }

    static LogInfo queryLogInfo() {
        SQLiteDB db = SQLiteDB.getInstance(ElvaTorSDK.getInstance().getApplication());
        return db.selectLogs(1);
    }

    /**
     * A non-empty orderId is passed to deleteByContent. A null or empty orderId falls back to
     * deleteByLogContent with info, which the callers pass as the signed body.
     */
    static void deleteOrderInfo(String orderId, String info) {
        SQLiteDB db = SQLiteDB.getInstance(ElvaTorSDK.getInstance().getApplication());
        if (!TextUtils.isEmpty(orderId)) {
            db.deleteByContent(orderId);
        } else {
            db.deleteByLogContent(info);
        }
    }


    /**
     * Lazily built on first use and then reused. The retry interceptor copies SERVER_URL and
     * server_url at that moment. HttpLoggingInterceptor is created without setting a level, so it
     * uses the library default of NONE.
     */
    private static OkHttpClient getHttpClient() {
        if (null != client) {
            return client;
        }
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        RetryAndChangeUrlInterceptor retryAndChangeUrlInterceptor = new RetryAndChangeUrlInterceptor(SERVER_URL, server_url);

        // On API 24 and above, the client takes ElvaTorSSLSocketClient's socket factory, trust
        // manager and hostname verifier; older versions keep OkHttp's TLS defaults. Both variants
        // share the interceptors and 15-second timeouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(retryAndChangeUrlInterceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)

                    .sslSocketFactory(ElvaTorSSLSocketClient.getSSLSocketFactory(), ElvaTorSSLSocketClient.X509)
                    .hostnameVerifier(ElvaTorSSLSocketClient.getHostnameVerifier())
                    .build();

        } else {
            client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(retryAndChangeUrlInterceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();

        }
        return client;
    }


    // openGateway============================================================
    private static OkHttpClient getHttpClientOpenGateway() {
        // Same construction as getHttpClient, but the retry interceptor gets
        // SERVER_URL_OPEN_GATEWAY and Constants.OPEN_GATEWAY_BASE_URLS as captured on first use.
        if (null != clientOpenGateway) {
            return clientOpenGateway;
        }
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        RetryAndChangeUrlInterceptor retryAndChangeUrlInterceptor = new RetryAndChangeUrlInterceptor(SERVER_URL_OPEN_GATEWAY, Constants.OPEN_GATEWAY_BASE_URLS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            clientOpenGateway = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(retryAndChangeUrlInterceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(ElvaTorSSLSocketClient.getSSLSocketFactory(), ElvaTorSSLSocketClient.X509)
                    .hostnameVerifier(ElvaTorSSLSocketClient.getHostnameVerifier())
                    .build();

        } else {
            clientOpenGateway = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(retryAndChangeUrlInterceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return clientOpenGateway;
    }

    // sdkGateway============================================================
    private static OkHttpClient getHttpClientSdkGateway() {
        // Same construction again, with SERVER_URL_SDK_GATEWAY and Constants.SDK_GATEWAY_BASE_URLS
        // as the interceptor's base and alternatives.
        if (null != clientSdkGateway) {
            return clientSdkGateway;
        }
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        RetryAndChangeUrlInterceptor retryAndChangeUrlInterceptor = new RetryAndChangeUrlInterceptor(SERVER_URL_SDK_GATEWAY, Constants.SDK_GATEWAY_BASE_URLS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            clientSdkGateway = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(retryAndChangeUrlInterceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(ElvaTorSSLSocketClient.getSSLSocketFactory(), ElvaTorSSLSocketClient.X509)
                    .hostnameVerifier(ElvaTorSSLSocketClient.getHostnameVerifier())
                    .build();

        } else {
            clientSdkGateway = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .addInterceptor(retryAndChangeUrlInterceptor)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return clientSdkGateway;
    }

    private static String getIptCoinsPay(String url) {
        // A new client is built on each call, without the shared interceptors or custom TLS setup.
        Request request = BuildRequest.getRequestG(url);
        // retryOnConnectionFailure(false) stops OkHttp from silently retrying, so a single
        // connection failure ends the call.
        OkHttpClient httpClient = new OkHttpClient.Builder().retryOnConnectionFailure(false)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.code() == 200) {
                return response.body().string();
            } else {
                // The caller cannot tell an empty 200 body apart from a failure, since both
                // produce "".
                return "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
