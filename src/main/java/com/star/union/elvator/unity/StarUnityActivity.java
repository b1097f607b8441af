/*
 * Bridges a Unity game to native account, payment, consent, integrity, ad, share, push and Play
 * Games services. Unity calls the public methods, and they forward to singleton helpers.
 * Asynchronous results come back through listeners, which turn them into JSON and pass them to
 * newCallUnity. newCallUnity stamps an event_name and sends the text through
 * UnityPlayer.UnitySendMessage to method StarNativeBack on the object named by
 * setUnityGameObjectName; until that name is set, results are dropped. requestInit installs the
 * shared IElvaTorListener and starts the SDK, so login, pay and tracking calls need it first. Many
 * calls open the shared loadingDialog with showProgress, and later callbacks close it with
 * closeProgress.
 */
package com.star.union.elvator.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.star.sdk.data.utils.EmulatorChecker;
import com.star.sdk.share.ShareManage;
import com.star.sdk.share.listener.ShareResultListener;
import com.star.union.network.AdConstants;
import com.star.union.network.ErrorCode;
import com.star.union.network.ElvaTorEvent;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.beans.PayParamsBean;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.GoodIds;
import com.star.union.network.entity.response.MDAResponse;
import com.star.union.network.entity.response.QuestionResponse;
import com.star.union.network.entity.response.ResponseWrapper;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.plugin.StarAccount;
import com.star.union.network.plugin.ElvaTorAd;
import com.star.union.network.plugin.interfaces.Callback;
import com.star.union.network.plugin.interfaces.MDAListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnPayListener;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.Logger;
import com.star.union.elvator.R;
import com.star.union.elvator.Utils.Share;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.sdk.share.utils.SystemShareUtils;
import com.star.union.elvator.Utils.TwitterOauth;
import com.star.union.elvator.account.LoadingDialog;
import com.star.union.elvator.account.TermServiceDialog;
import com.star.union.elvator.event.SuEvent;
import com.star.union.elvator.integrity.PlayIntegrityUtil;
import com.star.union.elvator.third.ThirdChat;
import com.star.union.elvator.third.ThirdCoins;
import com.star.union.elvator.third.ThirdData;
import com.star.union.elvator.third.ThirdDiagnose;
import com.star.union.elvator.third.ThirdEmail;
import com.star.union.elvator.third.ThirdFB;
import com.star.union.elvator.third.ThirdFlx;
import com.star.union.elvator.third.ThirdGPGGames;
import com.star.union.elvator.third.ThirdGoogle;
import com.star.union.elvator.third.ThirdIBT;
import com.star.union.elvator.third.ThirdNewVK;
import com.star.union.elvator.third.ThirdQr;
import com.star.union.elvator.third.ThirdStarCheckstand;
import com.star.union.elvator.third.ThirdStarWeb;
import com.star.union.elvator.third.ThirdUnityAds;
import com.elvator.imagepicker.OnResultListener;
import com.elvator.imagepicker.SampleHeadActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract, so a concrete game activity extends it. It inherits the Unity player from
 * UnityPlayerActivity and adds public bridge methods that are reached from the Unity side, plus
 * the listener objects that carry results back.
 */
public abstract class StarUnityActivity extends UnityPlayerActivity {
    /**
     * Set to this in onCreate. The listener objects below use it as the Context for DeviceUtils,
     * ElvaTorEvent tracking and SharedPreferences access, so those callbacks rely on onCreate
     * having already run.
     */
    private Activity mContext;
    /**
     * Created lazily on the UI thread by showProgress and reused for every later request.
     * closeProgress does nothing while it is still null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created the first time openMDA's server answer asks for a popup, then reused. setMDAResponse
     * refreshes its content on each later popup.
     */
    private TermServiceDialog termServiceDialog;
    /**
     * Changed by requestDebug. The third-party helpers get the new value at once, but the SDK only
     * reads it when requestInit calls setDebug, so requestDebug must come before requestInit for
     * the SDK flag to apply.
     */
    private boolean isDebug = false;
    /**
     * Request parameters from the last loadQuestionData call, with device_os added.
     * requestOpenWebView adds title and device_os again and forwards the whole object, so it
     * relies on loadQuestionData having parsed valid JSON first.
     */
    private JSONObject jsonQuestion;

    /**
     * Target object for UnitySendMessage. While it is null or empty, callUnityFunc drops every
     * message, and onResume keeps re-sending a pending push because it only records the push id
     * once this is set.
     */
    private String gameObjectName;

    /**
     * Static, so all instances share it with the static isFastClick. It holds the time of the
     * previous isFastClick call, whether or not that call was judged a fast click.
     */
    private static long lastClickTime;
    private static final int FAST_CLICK_DELAY_TIME = 8000;// 用户至少要间隔8s才可以进行点击操作
    /**
     * Only the most recent requestPermisson code is remembered. A result that arrives for an
     * earlier, different code is ignored by onRequestPermissionsResult.
     */
    private int requetPermissonCode;
    /**
     * Filled by the loadQuestionData callback. requestOpenWebView does nothing while it is null.
     */
    private QuestionResponse questionResponse;//保存问卷节点的数据

    /**
     * Written only by requestInit, even when init is then skipped. It switches requestLogin,
     * requestEmailLogin and requestLoginNewAccount to the loginV2 and ThirdEmail paths.
     */
    private boolean supportPGS = false;//快捷登陆
    /**
     * Cleared when a Google or external-link purchase starts. The payListener and starPayListener
     * outcomes that end a purchase (success, failure, cancel, complete) set it true again.
     */
    private boolean is_pay_end = true;
    /**
     * Start time in milliseconds of the latest Google or external-link purchase attempt. It is
     * written in requestGooglePay and launchGoogleExternalPaymentLink.
     */
    private long LAST_PAY_TIME = 0;

    /**
     * Only requestLogin with a named channel reads it. The login dialog path and the email and
     * new-account logins show the loading dialog regardless.
     */
    private boolean needShowLoginLoading = true;// 登陆的时候使用loading加载菊花

    /**
     * Taken from the launch intent in onCreate. onNewIntent replaces it only when the new intent
     * carries data, so an intent without data keeps the previous link.
     */
    private String deepLink;//存储深度链接
    /**
     * Message id of the last push that was forwarded while a Unity receiver existed. onResume
     * compares incoming ids against it so the same push is not delivered twice.
     */
    private String reportedPushId;
    private final Handler handler = new Handler();
    /**
     * When true, requestPay first builds external payment link parameters and launches them, with
     * standard billing as the fallback. When false, requestPay goes straight to requestGooglePay.
     */
    private boolean googleExternalPaymentLinkEnabled = false;
    /**
     * Default country for the requestPay overloads that take no country.
     * setGoogleExternalPaymentLinkEnabledAndCountryCode replaces it with an upper-cased value or
     * with an empty string.
     */
    private String googleExternalPaymentCountryCode = "JP";
    /**
     * compareAndSet in tryStartFirstOpenPlayIntegrity flips it once, so at most one first-open
     * integrity request starts per activity instance even if requestInit is called again.
     */
    private final AtomicBoolean integrityFirstOpenRequested = new AtomicBoolean(false);
    /**
     * State strings for the reward ad payloads. onRewardAdLoadStateChanged uses the first three
     * and onRewardAdPlayStateChanged the other five, each matching one AdConstants enum value.
     */
    public static final String LOADING = "loading";
    public static final String LOADED = "loaded";
    public static final String LOAD_FAILED = "load_failed";
    public static final String PLAY_SUCCESS = "play_success";
    public static final String PLAY_FAILED = "play_failed";
    public static final String PLAY_CLOSE = "play_close";
    public static final String PLAY_END = "play_end";
    public static final String PLAY_USER_REWARD = "play_user_reward";

    /**
     * Reads the deep link and any third-party auth result from the launch intent, registers the
     * questionnaire listener and starts the VK and Play Games helpers. All of this happens before
     * Unity can have set a receiver name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // The log line runs for every intent, so it prints null when the app was opened without
        // data.
        if(getIntent()!=null){
           if(getIntent().getData()!=null){
               deepLink = getIntent().getData().toString();
           }
            Logger.d("获取到深度链接："+deepLink);
            TwitterOauth.getInstance().getAuthResult(getIntent());
        }

        // The questionnaire id goes out under finishExamine. If no Unity receiver name is set yet,
        // newCallUnity drops it and it is not retried.
        ElvaTorSDK.getInstance().setQuestionListener(questionnaireId -> {
            try {
                Log.d("ElvaTorSDK", "通知给unity的问卷调查ID：" + questionnaireId);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("data", questionnaireId);
                jsonObject.put("message", "ok");
                newCallUnity(jsonObject, "finishExamine");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        // ThirdNewVK gets the launch intent here, and later intents reach it through onNewIntent.
        // ThirdGPGGames is initialised once with this activity.
        ThirdNewVK.getInstance().onCreate(getIntent());
        ThirdGPGGames.getInstance().init(this);
    }

    /**
     * Shared Gson instance. launchStarPay and launchGoogleExternalPaymentLink use it to map pay
     * JSON onto PayParamsBean.
     */
    private Gson _gson = new Gson();
    /**
     * Central SDK listener, installed by requestInit before the SDK starts. Each callback closes
     * the loading dialog where a request opened one, wraps the result as code, message and data
     * JSON, and sends it to Unity under a fixed event name. Login, bind, unbind and diagnostics
     * callbacks also record analytics events.
     */
    private IElvaTorListener listener = new IElvaTorListener() {
        // Unity tells the two outcomes apart by the event name, onInitSuccess or onInitFailed.
        @Override
        public void onInit(int code, String msg) {
            try {
                Logger.d("SDK初始化结束，code：" + code + ",msg:" + msg);
                JSONObject jsonObject = new JSONObject();
                if (code == ErrorCode.Server.SUCCESS.code) {
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    newCallUnity(jsonObject, "onInitSuccess");
                } else {
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    newCallUnity(jsonObject, "onInitFailed");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty default JSON is reported as onStarLoginFailed with code 30001, so Unity never
        // receives an empty login payload. Otherwise the account JSON goes out unchanged and
        // star_login_success is tracked. A new account is also tracked as create_account with the
        // advertising id.
        @Override
        public void loginSuccess(String data, AccountInfo accountInfo) {
            closeProgress();
            try {
                if (TextUtils.isEmpty(accountInfo.getDefaultJson())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 30001);
                    jsonObject.put("message", "network is disConnection");
                    jsonObject.put("data", "network is disConnection");
                    newCallUnity(jsonObject, "onStarLoginFailed");
                } else {
                    JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());
                    newCallUnity(jsonObject, "onStarLoginSuccess");
                    Map<String, Object> eventValues = new HashMap<>();
                    // The account id comes from the callback argument, but it is added only when
                    // the SDK also reports a current account.
                    if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                        eventValues.put("account_id", accountInfo.getAccount_id());
                    }
                    eventValues.put("time", System.currentTimeMillis());
                    eventValues.put("device_id", DeviceUtils.getDeviceId(StarUnityActivity.this));
                    ElvaTorEvent.getInstance().trackEvent(mContext, "star_login_success", eventValues);

                    if (accountInfo.isIs_new_account()) {
                        Map<String, Object> af_eventValues;
                        af_eventValues = new HashMap<>();
                        if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                            af_eventValues.put("account_id", accountInfo.getAccount_id());
                        }
                        af_eventValues.put("device_id", DeviceUtils.getDeviceId(mContext));
                        af_eventValues.put("advertising_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
                        ElvaTorEvent.getInstance().trackEvent(mContext, "create_account", af_eventValues);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                closeProgress();
            }
        }

        // Sends data, not errorMsg, as both message and data. It then tracks star_login_failed
        // with the same code, the data text and the device id.
        @Override
        public void loginFailed(int errorCode, String errorMsg, String data) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode);
                jsonObject.put("message", data);
                jsonObject.put("data", data);
                newCallUnity(jsonObject, "onStarLoginFailed");
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("desc", data);
                eventValues.put("code", errorCode);
                eventValues.put("device_id", DeviceUtils.getDeviceId(mContext));
                ElvaTorEvent.getInstance().trackEvent(mContext, "star_login_failed", eventValues);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Passes the account's default JSON through unchanged. An empty or malformed string throws
        // inside the try, and then nothing reaches Unity.
        @Override
        public void verifySuccess(String s, AccountInfo accountInfo) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());
                newCallUnity(jsonObject, "verifyResult");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Uses the same verifyResult event name as verifySuccess, so Unity must tell success from
        // failure by the payload's code and fields.
        @Override
        public void verifyFailed(int code, String msg) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", msg);
                jsonObject.put("data", msg);
                newCallUnity(jsonObject, "verifyResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Cancel and the login and bind cancels below all carry the success code. Unity can only
        // tell them apart by event name.
        @Override
        public void verifyCancel() {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "verifyCancel");
                jsonObject.put("data", "");
                newCallUnity(jsonObject, "verifyCancel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Closes any loading dialog that requestLogin opened before reporting onStarCancelLogin.
        @Override
        public void cancelLogin() {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "onStarCancelLogin");
                jsonObject.put("data", "");
                newCallUnity(jsonObject, "onStarCancelLogin");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // event_name is set here and again by newCallUnity, which overwrites it with the same
        // value. The star_bind_success event adds the device id, advertising id and time.
        @Override
        public void bindSuccess(AccountInfo info) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject(info.getDefaultJson());
                jsonObject.put("event_name", "onStarBindSuccess");
                newCallUnity(jsonObject, "onStarBindSuccess");
                Map<String, Object> eventValues = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    eventValues.put("account_id", info.getAccount_id());
                }
                eventValues.put("device_id", DeviceUtils.getDeviceId(mContext));
                eventValues.put("ad_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
                eventValues.put("time", System.currentTimeMillis());
                ElvaTorEvent.getInstance().trackEvent(mContext, "star_bind_success", eventValues);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The Unity notice and the analytics event sit in separate try blocks. A JSON error in the
        // first therefore still lets star_bind_failed be tracked.
        @Override
        public void bindFailed(int code, String msg) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", msg);
                newCallUnity(jsonObject, "onStarBindFailed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Here the account id is read from the SDK's current account, not from a callback
            // argument.
            try {
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("code", code);
                params.put("device_id", DeviceUtils.getDeviceId(mContext));
                params.put("message", msg);
                ElvaTorEvent.getInstance().trackEvent(mContext, "star_bind_failed", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void cancelBind() {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                newCallUnity(jsonObject, "onStarBindCancel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same structure as bindFailed: the Unity notice under unbindStarFailed, then
        // star_unbind_failed tracked independently.
        @Override
        public void unBindFailed(int code, String msg) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", msg);
                jsonObject.put("data", msg);
                newCallUnity(jsonObject, "unbindStarFailed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("code", code);
                params.put("message", msg);
                params.put("device_id", DeviceUtils.getDeviceId(mContext));
                ElvaTorEvent.getInstance().trackEvent(mContext, "star_unbind_failed", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // unbindStarSuccess is also used by unBindEmail's own callback, so Unity gets one event
        // name for both unbind routes.
        @Override
        public void unBindSuccess(AccountInfo info) {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject(info.getDefaultJson());
                newCallUnity(jsonObject, "unbindStarSuccess");
                Map<String, Object> params = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    params.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                params.put("time", System.currentTimeMillis());
                params.put("device_id", DeviceUtils.getDeviceId(mContext));
                params.put("ad_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
                ElvaTorEvent.getInstance().trackEvent(mContext, "star_unbind_success", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Reports onStarUnBindCancel with the success code and closes the dialog that
        // requestUnBind opened.
        @Override
        public void cancelUnBind() {
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                newCallUnity(jsonObject, "onStarUnBindCancel");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Caches the raw product JSON per store. PUBLISHCENTER goes under one key and every other
        // payType under another, so loadSkuFailed can replay the last good list for that store.
        @Override
        public void loadSkuSuccess(String data, String payType) {
            closeProgress();
            try {
                if ("PUBLISHCENTER".equals(payType)) {
                    ElvaTorUtil.saveDataToSharedPreferences(mContext, "starPublishCenterGoodsInfo", data);
                    newCallUnity(new JSONObject(data), "onStarQueryPublishCenterGoodsSuccess");
                } else {
                    ElvaTorUtil.saveDataToSharedPreferences(mContext, "starskuDetials", data);
                    newCallUnity(new JSONObject(data), "onStarSkuSuccess");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Prefers the cached list for the same store. If a previous success was stored, Unity gets
        // it as a success event even though this request failed. Only with no cache does Unity see
        // the failure code and message.
        @Override
        public void loadSkuFailed(int code, String msg, String payType) {
            try {
                if ("PUBLISHCENTER".equals(payType)) {
                    //拉取publishCenter商品信息
                    String stringResult = ElvaTorUtil.getDataFromSharedPreferences(mContext, "starPublishCenterGoodsInfo");
                    if (!TextUtils.isEmpty(stringResult)) {
                        //读取缓存优先
                        newCallUnity(new JSONObject(stringResult), "onStarQueryPublishCenterGoodsSuccess");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("message", msg);
                        newCallUnity(jsonObject, "onStarQueryPublishCenterGoodsFailed");
                    }
                } else {
                    String stringResult = ElvaTorUtil.getDataFromSharedPreferences(mContext, "starskuDetials");
                    if (!TextUtils.isEmpty(stringResult)) {
                        newCallUnity(new JSONObject(stringResult), "onStarSkuSuccess");
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("message", msg);
                        newCallUnity(jsonObject, "onStarSkuFailed");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The cache is written before the payload is parsed, so a payload that is not valid JSON
        // is still stored under starSubsDetials.
        @Override
        public void loadSubSuccess(String data) {
            ElvaTorUtil.saveDataToSharedPreferences(mContext, "starSubsDetials", data);
            try {
                newCallUnity(new JSONObject(data), "onStarSubSuccess");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Same cache-first rule as loadSkuFailed, but using the subscription cache and the
        // onStarSubSuccess and onStarSubFailed events.
        @Override
        public void loadSubFailed(int code, String msg) {
            try {
                String subCache = ElvaTorUtil.getDataFromSharedPreferences(mContext, "starSubsDetials");
                if (!TextUtils.isEmpty(subCache)) {
                    newCallUnity(new JSONObject(subCache), "onStarSubSuccess");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", code);
                    jsonObject.put("message", msg);
                    newCallUnity(jsonObject, "onStarSubFailed");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Forwards the account's default JSON under loadBindInfo. A malformed string is caught and
        // nothing is sent.
        @Override
        public void loadBindInfo(AccountInfo info) {
            try {
                newCallUnity(new JSONObject(info.getDefaultJson()), "loadBindInfo");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Closes the dialog opened by verifyEmailCode and passes the code and data through under
        // verifyEmailCode.
        @Override
        public void verifyCode(int code, String data) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("data", data);
                newCallUnity(jsonObject, "verifyEmailCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only the result code is reported. The getEmailCode bridge method opened the dialog
        // closed here.
        @Override
        public void getEmailCode(int code) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                newCallUnity(jsonObject, "getEmailCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The incoming value is the bind status, so it goes into status while the envelope code is
        // always success.
        @Override
        public void checkBindStatus(int code) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("status", code);
                newCallUnity(jsonObject, "checkBindStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same shape as checkBindStatus, but sent under checkBindAccountStatus. That matches the
        // public checkBindAccountStatus method, which calls checkisBindEmail.
        @Override
        public void isBindEmail(int code) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("status", code);
                newCallUnity(jsonObject, "checkBindAccountStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Closes the dialog opened by requestUpdatePwd and reports the code and message under
        // updatePwdResult.
        @Override
        public void updatePassWord(int code, String msg) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", msg);
                newCallUnity(jsonObject, "updatePwdResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Closes the dialog opened by deleteAccount and reports only the result code.
        @Override
        public void deleteResult(int code) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                newCallUnity(jsonObject, "deleteAccountResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sent with the success code only, no data.
        @Override
        public void closeAuthRealName() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                newCallUnity(jsonObject, "closeAuthRealName");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // msgNum must be a JSON object string. Anything else throws, and the unread count is not
        // delivered.
        @Override
        public void unReadMessage(String msgNum) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 20000);
                jsonObject.put("message", "ok");
                jsonObject.put("data", new JSONObject(msgNum));
                newCallUnity(jsonObject, "starUnReadMessage");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Putting null into a JSONObject removes the key, so this payload reaches Unity with no
        // data field at all.
        @Override
        public void uploadFileResult(int code, String msg) {
            try {
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", code);
                jsonObject.put("message", msg);
                jsonObject.put("data", null);
                newCallUnity(jsonObject, "uploadFileResult");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The raw result string is sent as data. It is tracked as network_check_result only when
        // it is not empty, and the account id is added only when logged in.
        @Override
        public void networkDiagnostics(String json) {
            try {
                Logger.d("网络诊断结果："+json);
                closeProgress();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 20000);
                jsonObject.put("message", "ok");
                jsonObject.put("data", json);
                newCallUnity(jsonObject, "OnNetDiagnoFinished");
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("device", DeviceUtils.getDeviceId(mContext));
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    eventValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().getAccount_id());
                }
                if (!TextUtils.isEmpty(json)) {
                    eventValues.put("network_check_result", json);
                }
                ElvaTorEvent.getInstance().trackEvent(StarUnityActivity.this, "networkDiagnostics", eventValues);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Uses the same fireBaseToken event name as getFireBaseToken, so Unity receives refreshed
        // and requested tokens through one handler.
        @Override
        public void onNewToken(String token) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", token);
                newCallUnity(jsonObject, "fireBaseToken");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The slot id is always sent. A load state other than LOADING, CACHED or LOAD_FAILED
        // leaves state out of the data object.
        @Override
        public void onRewardAdLoadStateChanged(String placementID, AdConstants.RewardLoadState loadState) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("gameSlotId", placementID);
                if (loadState == AdConstants.RewardLoadState.LOADING) {
                    jsonObject1.put("state", LOADING);
                } else if (loadState == AdConstants.RewardLoadState.CACHED) {
                    jsonObject1.put("state", LOADED);
                } else if (loadState == AdConstants.RewardLoadState.LOAD_FAILED) {
                    jsonObject1.put("state", LOAD_FAILED);
                }
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("code", 20000);
                jsonObject2.put("message", "ok");
                jsonObject2.put("data", jsonObject1);
                newCallUnity(jsonObject2, "onRewardLoadStateChanged");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Maps each of the five play states to its string constant. isRewarded, errorCode and
        // errorMsg are not included in the payload.
        @Override
        public void onRewardAdPlayStateChanged(String placementID, AdConstants.RewardPlayState playState,
                                               boolean isRewarded, int errorCode, String errorMsg) {
            try {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("gameSlotId", placementID);
                if (playState == AdConstants.RewardPlayState.PLAY_CLOSE) {
                    jsonObject1.put("state", PLAY_CLOSE);
                } else if (playState == AdConstants.RewardPlayState.PLAY_END) {
                    jsonObject1.put("state", PLAY_END);
                } else if (playState == AdConstants.RewardPlayState.PLAY_FAILED) {
                    jsonObject1.put("state", PLAY_FAILED);
                } else if (playState == AdConstants.RewardPlayState.PLAY_SUCCESS) {
                    jsonObject1.put("state", PLAY_SUCCESS);
                } else if (playState == AdConstants.RewardPlayState.PLAY_USER_REWARD) {
                    jsonObject1.put("state", PLAY_USER_REWARD);
                }
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("code", 20000);
                jsonObject2.put("message", "ok");
                jsonObject2.put("data", jsonObject1);
                newCallUnity(jsonObject2, "onRewardPlayStateChanged");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void conversionData(JSONObject jsonObject) {
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("code", 20000);
                jsonObject2.put("message", "ok");
                jsonObject2.put("data", jsonObject);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Passes the helper's init code and message straight through under starCustomerSdkInit.
        @Override
        public void customerSdkInit(int code, String msg) {
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("code", code);
                jsonObject2.put("message", msg);
                newCallUnity(jsonObject2, "starCustomerSdkInit");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // The single code is copied into all four consent fields, and type is sent as step. For
        // example, openMDA's mdaResponse(1, 0) yields 1 in every field and step 0.
        @Override
        public void mdaResponse(int code, int type) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 20000);
                jsonObject.put("message", "ok");
                JSONObject result = new JSONObject();
                result.put("analytice_storage", code);
                result.put("ad_storage", code);
                result.put("ad_user_data", code);
                result.put("ad_presonalization", code);
                result.put("step", type);
                jsonObject.put("data", result);
                newCallUnity(jsonObject, "dma_auth_result");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Wraps the flag as data.need_show_dma. requestNeedShowDMA triggers this through the SDK's
        // listener list.
        @Override
        public void needShowDma(boolean needShow) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", 20000);
                jsonObject.put("message", "ok");
                JSONObject result = new JSONObject();
                result.put("need_show_dma", needShow);
                jsonObject.put("data", result);
                newCallUnity(jsonObject, "need_show_result");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Passes the three values through unchanged as code, message and data.
        @Override
        public void deviceLevelCallback(int code, String msg, String s1) {
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("code", code);
                jsonObject2.put("message", msg);
                jsonObject2.put("data", s1);
                newCallUnity(jsonObject2, "starDeviceLevelCallback");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Logs the Unity Ads init result and relays its code and message to Unity.
        @Override
        public void unityAdsInitResult(int code, String msg) {
            try {
                Logger.d("Unity Ads 初始化结果-code:" + code + "\n" + "msg" + msg);
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("code", code);
                jsonObject2.put("message", msg);
                newCallUnity(jsonObject2, "starUnityAdsInitResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 收银台支付结果回调
     */
    private OnPayListener starPayListener = new OnPayListener() {
        // Checkstand payments report under their own onStarCheckstandPaySuccess and
        // onStarCheckstandPayFailed names, separate from payListener's events. launchStarPay
        // installs this listener before opening the checkstand.
        @Override
        public void paySuccess(String data) {
            Logger.d("收银台-支付成功：paySuccess");
            closeProgress();
            is_pay_end = true;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", data);
                newCallUnity(jsonObject, "onStarCheckstandPaySuccess");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Marks the purchase ended and closes the dialog before reporting the error code and
        // message.
        @Override
        public void payFailed(int errorCode, String errorMsg) {
            Logger.d("收银台-支付失败：payFailed");
            is_pay_end = true;
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode);
                jsonObject.put("message", errorMsg);
                newCallUnity(jsonObject, "onStarCheckstandPayFailed");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void payCancel() {
        }

        @Override
        public void checkOrderResult(String s) {

        }

        @Override
        public void payComplete(String data) {
        }
    };

    /**
     * Relays every external-link outcome from ThirdGoogle and ThirdStarCheckstand to Unity as
     * OnGoogleExternalPaymentLinkResult. The action, code, message and data are passed through as
     * given.
     */
    private final ThirdGoogle.OnExternalPaymentLinkListener googleExternalPaymentLinkListener =
            new ThirdGoogle.OnExternalPaymentLinkListener() {
                @Override
                public void onExternalPaymentLinkResult(@NonNull String action,
                                                        int code,
                                                        @Nullable String message,
                                                        @Nullable String data) {
                    notifyGoogleExternalPaymentLinkResult(action, code, message, data);
                }
            };

    /**
     * Handed to ThirdFlx at requestInit. Every outcome only closes the loading dialog that flxPay
     * opened, and none of them sends anything to Unity.
     */
    private final OnPayListener onFlxPayListener = new OnPayListener() {

        @Override
        public void paySuccess(String data) {
            closeProgress();
        }

        @Override
        public void payFailed(int errorCode, String errorMsg) {
            closeProgress();
        }

        @Override
        public void payCancel() {
            closeProgress();
        }

        @Override
        public void checkOrderResult(String s) {
            closeProgress();
        }

        @Override
        public void payComplete(String data) {
            closeProgress();
        }
    };
    /**
     * 支付结果监听
     */
    public OnPayListener payListener = new OnPayListener() {
        // Shared by standard Google billing, both external-link launches and updateUserInfo's
        // ThirdGoogle setup. Each outcome is sent to Unity and tracked as sdk_payment_event, with
        // payment_event_name telling the outcomes apart; every outcome except checkOrderResult
        // also marks the purchase as ended.
        @Override
        public void paySuccess(String data) {
            Logger.d("支付成功：paySuccess");
            closeProgress();
            is_pay_end = true;

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", data);
                newCallUnity(jsonObject, "onStarPaySuccess");
                Map<String, Object> evenValues = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    evenValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                evenValues.put("time", System.currentTimeMillis());
                evenValues.put("desc", data);
                evenValues.put("payment_event_name", "st_pay_success");
                ElvaTorEvent.getInstance().trackEvent(mContext, "sdk_payment_event", evenValues);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        // The error text goes into both message and data, and the tracked event adds the code and
        // device id.
        @Override
        public void payFailed(int errorCode, String errorMsg) {
            Logger.d("支付失败：payFailed");
            is_pay_end = true;
            closeProgress();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode);
                jsonObject.put("message", errorMsg);
                jsonObject.put("data", errorMsg);
                newCallUnity(jsonObject, "onStarPayFailed");
                Map<String, Object> evenValues = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    evenValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                evenValues.put("time", System.currentTimeMillis());
                evenValues.put("desc", errorMsg);
                evenValues.put("code", errorCode);
                evenValues.put("device_id", DeviceUtils.getDeviceId(mContext));
                evenValues.put("payment_event_name", "st_pay_failed");
                ElvaTorEvent.getInstance().trackEvent(mContext, "sdk_payment_event", evenValues);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Reports onStarPayCancel with the success code and empty message and data, then tracks
        // st_pay_cancel.
        @Override
        public void payCancel() {
            is_pay_end = true;
            closeProgress();
            try {

                Logger.d("这里是SDK打印的日志,回调到了支付取消!!!");
                // 回调给unity
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "");
                jsonObject.put("data", "");
                newCallUnity(jsonObject, "onStarPayCancel");
                Map<String, Object> evenValues = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    evenValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                evenValues.put("time", System.currentTimeMillis());
                evenValues.put("device_id", DeviceUtils.getDeviceId(mContext));
                evenValues.put("payment_event_name", "st_pay_cancel");
                ElvaTorEvent.getInstance().trackEvent(mContext, "sdk_payment_event", evenValues);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // An empty result is not sent to Unity, but check_order_finish is tracked either way with
        // the raw result string.
        @Override
        public void checkOrderResult(String s) {
            try {
                if (!TextUtils.isEmpty(s)) {
                    newCallUnity(new JSONObject(s), "onStarCheckOrderResult");
                }
                //这里做一下埋点
                Logger.d("收到checkOrderResult");
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("check_order_result", s);
                eventValues.put("payment_event_name", "check_order_finish");
                ElvaTorEvent.getInstance().trackEvent(StarUnityActivity.this, "sdk_payment_event", eventValues);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Reports onStarPayFinish and tracks st_pay_finish with the data as desc.
        @Override
        public void payComplete(String data) {
            Logger.d("支付结束：payComplete");
            is_pay_end = true;
            try {

                // 回调给unity
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                jsonObject.put("message", "ok");
                jsonObject.put("data", data);
                newCallUnity(jsonObject, "onStarPayFinish");
                Map<String, Object> evenValues = new HashMap<>();
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    evenValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                }
                evenValues.put("time", System.currentTimeMillis());
                evenValues.put("desc", data);
                evenValues.put("payment_event_name", "st_pay_finish");
                ElvaTorEvent.getInstance().trackEvent(mContext, "sdk_payment_event", evenValues);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Dismisses directly, not through closeProgress, and only when the dialog exists and
            // is showing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Shared by every gpg* bridge method. Success and failure both go out as starGPGGamesResult
     * with the action name inside data, so Unity routes by action and checks code for the outcome.
     */
    private final ThirdGPGGames.OnGamesResultListener mGPGGamesListener = new ThirdGPGGames.OnGamesResultListener() {
        @Override
        public void onSuccess(@NonNull String action, @Nullable String payload) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("payload", payload == null ? "" : payload);

                JSONObject result = new JSONObject();
                result.put("code", ErrorCode.Server.SUCCESS.code);
                result.put("message", "ok");
                result.put("data", jsonObject);
                newCallUnity(result, "starGPGGamesResult");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // A null message becomes an empty string, and payload is always empty on failure.
        @Override
        public void onFailure(@NonNull String action, int code, @Nullable String message) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("payload", "");

                JSONObject result = new JSONObject();
                result.put("code", code);
                result.put("message", message == null ? "" : message);
                result.put("data", jsonObject);
                newCallUnity(result, "starGPGGamesResult");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reads push extras from the current intent. onNewIntent updates that intent, so a push that
     * arrives while the app is running is seen here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume; a push is reported until Unity listens, then once per message id.
            if (getIntent() != null) {
                final Intent intent = getIntent();
                if (intent.getExtras() != null) {
                    Logger.d("推送消息内容：" + intent.getExtras());
                    // The google.message_id key is tried first, then message_id.
                    String pushId = intent.getExtras().getString("google.message_id");
                    if (TextUtils.isEmpty(pushId)) {
                        pushId = intent.getExtras().getString("message_id");
                    }
                    final String id = pushId;
                    // A push is forwarded only if it has an id not yet reported and a title
                    // starting with s01_. An intent whose extras lack title throws here, and the
                    // catch swallows it.
                    if (!TextUtils.isEmpty(id) && !id.equals(reportedPushId) && intent.getExtras().getString("title").startsWith("s01_")) {
                        // The status upload and the Unity message repeat on every resume until
                        // reportedPushId is set, so the server can receive status 2 more than once
                        // for one id.
                        ElvaTorSDK.getInstance().uploadMsgStatus(id, 2);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 20000);
                        jsonObject.put("data", intent.getExtras().getString("body"));
                        jsonObject.put("message", "ok");
                        newCallUnity(jsonObject, "gamecenter_firebase_notificaiton");
                        // While no receiver name is set, newCallUnity has just dropped the
                        // message. Leaving reportedPushId unchanged lets the next resume send it
                        // again.
                        if (!TextUtils.isEmpty(gameObjectName)) {
                            reportedPushId = id;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Android calls this before onResume for an activity that is already running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following onResume read this intent's push extras instead of those
        // of the original launch intent.
        setIntent(intent);
        if (intent != null) {
            if (intent.getData() != null) {
                deepLink = intent.getData().toString();
            }
        }

        ThirdData.getInstance().onNewIntent(intent);
        TwitterOauth.getInstance().getAuthResult(intent);
        ThirdNewVK.getInstance().onNewIntent(intent);

    }

    /**
     * Each result goes to StarAccount, to ShareManage when that class exists, and to
     * ThirdGPGGames, whatever the request code. Any exception from them is caught so Unity's own
     * result handling is not interrupted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            StarAccount.getInstance().onActivityResult(requestCode, resultCode, data);
            // isPresent checks the class by name first, so builds without the share module skip
            // this call.
            if (ElvaTorUtil.isPresent("com.star.sdk.share.ShareManage")) {
                ShareManage.getInstance().onActivityResult(requestCode, resultCode, data);
            }
            ThirdGPGGames.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases the chat helper after the Unity player's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdChat.getInstance().onDestroy();
    }

    /**
     * Handles only results for the last requested code, and judges only the first permission. A
     * refusal where shouldShowRequestPermissionRationale is false counts as permanent; otherwise
     * it counts as a one-time denial. All three handlers only build and log a JSON object.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时两个数组都为空
        if (requestCode == requetPermissonCode && permissions.length > 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //如果权限被同意就走此处
                allowPermission(permissions);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                //权限被彻底拒绝且不再询问
                banPermission(permissions);
            } else {
                //拒绝一次权限走此处
                denyPermisson(permissions);
            }
        }
    }


    /**
     * 初始化SDK
     */
    public void requestInit(String platAppId, String channel, boolean supportPGS) {
        // supportPGS is stored before the ids are checked, so it changes login routing even when
        // init is skipped.
        this.supportPGS = supportPGS;
        Log.d("ElvaTorSDK", "requestInit:platAppId=" + platAppId + ",channel=" + channel + ",openPGS=" + supportPGS);
        if (TextUtils.isEmpty(platAppId) || TextUtils.isEmpty(channel)) {
            Log.d("ElvaTorSDK", "初始化参数缺失，初始化失败！！");
        } else {
            ElvaTorSDK.getInstance().setSupportPgs(supportPGS);
            // The listener is set before init, so results reported during init reach it.
            ElvaTorSDK.getInstance().setListener(listener);
            ElvaTorSDK.getInstance().setDebug(isDebug);
            // Both ids must be decimal integer text. A value such as "12a" throws
            // NumberFormatException out of this method after the listener has already been
            // installed.
            ElvaTorSDK.getInstance().init(this, Integer.parseInt(platAppId), Integer.parseInt(channel));
            // Flx starts only when its class is on the classpath, and it gets onFlxPayListener,
            // which only manages the dialog.
            if (ElvaTorUtil.isPresent("com.flexionmobile.fdk.FLX")) {
                ThirdFlx.getInstance().init(this, onFlxPayListener);
            }
            ThirdChat.getInstance().initConfig(this);
            ThirdStarCheckstand.Companion.getInstance().init(this);
            // Runs last because it needs the game id that init writes into the SDK parameters.
            tryStartFirstOpenPlayIntegrity();
        }
    }

    /**
     * Starts one integrity check per install until one is reported. reportPlayIntegrityToken
     * stores firstOpen as false only after a verified report, so a failed attempt is retried at
     * the next requestInit in a new activity instance.
     */
    private void tryStartFirstOpenPlayIntegrity() {
        String firstOpen = ElvaTorUtil.getDataFromSharedPreferences(this, "firstOpen");
        if ("false".equals(firstOpen)) {
            return;
        }
        // Without SDK parameters or a positive game id, the request is skipped before the atomic
        // flag is touched. A later requestInit can therefore still start it.
        if (ElvaTorSDK.getInstance().getSdkParams() == null
                || ElvaTorSDK.getInstance().getSdkParams().getGameName() <= 0) {
            Logger.e("Play Integrity 跳过：requestInit 尚未写入 game_id");
            return;
        }
        if (integrityFirstOpenRequested.compareAndSet(false, true)) {
            // The Play Games APP_ID meta-data value is used as the cloud project number. If it is
            // missing or not numeric, parsePlayIntegrityProjectNumber gives 0 and the default
            // initialisation path is taken; the empty nonce is replaced with a generated one.
            String googlePlayAppId = ElvaTorUtil.readMetaDataFromApplication(
                    this, "com.google.android.gms.games.APP_ID");
            requestPlayIntegrityToken(googlePlayAppId, "");
        }
    }


    /**
     * enable_mda is read on every call. Only the exact string true counts as consent, so an empty
     * or false value both pass false.
     */
    public void initUnityAds(String gameId, boolean testMode, boolean perPlacementLoad) {
        // ThirdUnityAds.init takes (consent, isTest): testMode is the test flag, and the consent is
        // the user's stored DMA answer.
        ThirdUnityAds.getInstance().init(this, gameId, "true".equals(ElvaTorUtil.getDataFromSharedPreferences(this, "enable_mda")), testMode);
    }


    /**
     * Passes the country code to the SDK's IP address setting with no validation.
     */
    public void requestCountryCode(String countryCode) {
        ElvaTorSDK.getInstance().setIp_address_operation(countryCode);
    }

    /**
     * 获取运行当前游戏的设备等级
     */
    public void getDeviceLevel() {
        ThirdStarWeb.getInstance().getDeviceLevel(this);
    }


    /**
     * Unity 桥接：requestPlayIntegrityToken，不指定 Cloud project number
     */
    public void requestPlayIntegrityToken(String nonce) {
        // Convenience overload with no project number, so the default integrity initialisation is
        // tried first.
        requestPlayIntegrityToken("", nonce);
    }

    /**
     * Unity 桥接：使用独立 Play Console Cloud project number 初始化 Integrity。
     */
    public void requestPlayIntegrityToken(String cloudProjectNumber, String nonce) {
        // Runs on the UI thread. A positive project number initialises with that number; otherwise
        // the no-argument init is tried, and if it reports failure, init with 0 follows. The
        // outcome then decides between the standard and classic token paths below.
        runOnUiThread(() -> {
            try {
                long parsedCloudProjectNumber = parsePlayIntegrityProjectNumber(cloudProjectNumber);
                if (parsedCloudProjectNumber <= 0L) {
                    // 没有有效的 project number 时先尝试默认初始化，失败再以 0 初始化
                    if (!PlayIntegrityUtil.getInstance().init(this)) {
                        PlayIntegrityUtil.getInstance().init(this, 0L);
                    }
                } else {
                    PlayIntegrityUtil.getInstance().init(this, parsedCloudProjectNumber);
                }
                // An empty nonce becomes unity:integrity: followed by the current milliseconds,
                // for example unity:integrity:123456, so every request still carries a distinct
                // value.
                String requestNonce = TextUtils.isEmpty(nonce)
                        ? "unity:integrity:" + System.currentTimeMillis()
                        : nonce;
                PlayIntegrityUtil.TokenCallback callback = new PlayIntegrityUtil.TokenCallback() {
                    @Override
                    public void onSuccess(String token) {
                        reportPlayIntegrityToken(token);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg, Exception e) {
                    }
                };
                // A prepared standard provider gets the SHA-256 of the nonce. Otherwise the
                // classic API gets a nonce built by createClassicNonce. Either way, a token goes
                // to reportPlayIntegrityToken, and a failure is dropped without notifying Unity.
                if (PlayIntegrityUtil.getInstance().isPrepared()) {
                    PlayIntegrityUtil.getInstance().requestToken(
                            PlayIntegrityUtil.sha256(requestNonce), callback);
                } else {
                    PlayIntegrityUtil.getInstance().requestClassicToken(
                            PlayIntegrityUtil.createClassicNonce(requestNonce), callback);
                }
            } catch (Throwable e) {
                e.getMessage();
                Logger.e("获取PlayIntegrity Token出现异常：" + e.getMessage());
            }
        });
    }

    /**
     * Trims before parsing, so " 123 " gives 123. Empty or unparsable text gives 0, and callers
     * treat any value at or below 0 as no project number, including negative input.
     */
    private long parsePlayIntegrityProjectNumber(String cloudProjectNumber) {
        if (TextUtils.isEmpty(cloudProjectNumber)) {
            return 0L;
        }
        try {
            return Long.parseLong(cloudProjectNumber.trim());
        } catch (NumberFormatException e) {
            Logger.e("Play Integrity cloudProjectNumber 格式不正确:" + cloudProjectNumber);
            return 0L;
        }
    }

    /**
     * The token is sent to the SDK for verification. Only code 20000 with a non-empty payload
     * leads to reporting.
     */
    private void reportPlayIntegrityToken(String token) {
        ElvaTorSDK.getInstance().verifyPlayIntegrity(token, (code, msg, dataJson, verifyPayload) -> {
            if (code == 20000) {
                try {
                    // An empty payload returns before firstOpen is stored, so the next requestInit
                    // in a new activity instance asks for a token again.
                    if (TextUtils.isEmpty(verifyPayload)) {
                        Logger.e("Play Integrity payload 为空，跳过 AF 上报");
                        return;
                    }
                    JSONObject payload = new JSONObject(verifyPayload);
                    Map<String, Object> values = new HashMap<>();
                    flattenJsonToAfMap(payload, values);
                    SuEvent.getInstance().trackEvent(this, "first_open", values);
                    Logger.d("Play Integrity 上报 AF, event=play_integrity, values=" + values);
                    // Stored only after tracking succeeds. From then on
                    // tryStartFirstOpenPlayIntegrity returns at once.
                    ElvaTorUtil.saveDataToSharedPreferences(this, "firstOpen", "false");
                } catch (Throwable e) {
                    Logger.e("Play Integrity 上报 AF 失败: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Flattens nested objects into one map keyed by leaf names. A key that appears at two levels
     * keeps the value visited last, and object keys themselves never appear. For example,
     * {"a":{"b":1}} produces only b→1.
     */
    private void flattenJsonToAfMap(JSONObject source, Map<String, Object> target) {
        if (source == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = source.opt(key);
            putAfJsonValue(target, key, value);
        }
    }

    /**
     * null and JSON null become empty strings. An array of plain values is joined with commas, so
     * [1,null,"x"] gives "1,,x".
     */
    private void putAfJsonValue(Map<String, Object> target, String key, Object value) {
        if (value == null || value == JSONObject.NULL) {
            target.put(key, "");
        } else if (value instanceof JSONObject) {
            flattenJsonToAfMap((JSONObject) value, target);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            // If any element is an object or array, objects are flattened into the map. Every
            // other element is written under the array's key in turn, so later elements overwrite
            // earlier ones.
            boolean hasObject = false;
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                if (item instanceof JSONObject || item instanceof JSONArray) {
                    hasObject = true;
                    break;
                }
            }
            if (hasObject) {
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.opt(i);
                    if (item instanceof JSONObject) {
                        flattenJsonToAfMap((JSONObject) item, target);
                    } else {
                        putAfJsonValue(target, key, item);
                    }
                }
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < array.length(); i++) {
                    if (i > 0) {
                        builder.append(',');
                    }
                    Object item = array.opt(i);
                    builder.append(item == null || item == JSONObject.NULL ? "" : String.valueOf(item));
                }
                target.put(key, builder.toString());
            }
        } else {
            target.put(key, value);
        }
    }


    /**
     * One JSON string supplies game_id and language to init, defaulting to 0 and empty, and is
     * then passed whole to jumpWeb. Invalid JSON throws before either call and is only printed.
     */
    public void jumpWeb(String jumpWebStr) {
        try {
            JSONObject jsonObject = new JSONObject(jumpWebStr);
            ThirdStarWeb.getInstance().init(this, jsonObject.optInt("game_id", 0), jsonObject.optString("language", ""));
            ThirdStarWeb.getInstance().jumpWeb(this, jumpWebStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求绑定信息
     *
     * @param advertising_id 账号id，为空时使用当前登录账号
     */
    public void requestBindInfo(String advertising_id) {
        // advertising_id is parsed as a decimal account id. When it is empty the current account
        // is used, and with no logged-in account nothing is requested. Non-numeric text is caught
        // and logged.
        try {
            if (!TextUtils.isEmpty(advertising_id)) {
                long account_id = Long.parseLong(advertising_id);
                ElvaTorSDK.getInstance().loadBindInfo(account_id);
            } else {
                if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                    final long account_id = ElvaTorSDK.getInstance().getAccountInfo().getAccount_id();
                    ElvaTorSDK.getInstance().loadBindInfo(account_id);
                }
            }
        } catch (Throwable e) {
            Logger.d("数据转换时出现了异常");
            e.printStackTrace();
        }

    }

    public String getAppsFlyerId() {
        return ElvaTorEvent.getInstance().getAppsFlyerId(this);
    }


    /**
     * 进游戏
     */
    public void enterGame(String advertising_id) {
        // Shows a cancelable loading dialog before passing the id to StarAccount.
        showProgress("", true);
        StarAccount.getInstance().enterGame(advertising_id);
    }

    /**
     * 拉取商品信息
     *
     * @param productIds
     */
    public void requestSkuDetails(String productIds) {
        // Empty input is only logged. Otherwise the text must parse as a JSON object; Gson then
        // maps it onto GoodIds, whose store name becomes the payType that selects the cache key in
        // loadSkuSuccess and loadSkuFailed.
        if (TextUtils.isEmpty(productIds)) {
            Logger.d(("普通商品id列表为空"));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(productIds);
                Gson gson = new Gson();
                GoodIds goodIds = gson.fromJson(jsonObject.toString(), GoodIds.class);
                String payType = goodIds.getStoreName();
                List<String> skuIds = goodIds.getProductIdList();
                StarAccount.getInstance().loadSkuList(skuIds, payType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拉取订阅商品信息
     *
     * @param productIds
     */
    public void requestSubsDetails(String productIds) {
        // Same parsing as requestSkuDetails, but the store name is ignored and the id list goes to
        // loadSubList.
        if (TextUtils.isEmpty(productIds)) {
            Logger.d(("订阅商品id列表为空"));
        } else {
            try {
                JSONObject jsonObject = new JSONObject(productIds);
                Gson gson = new Gson();
                GoodIds goodIds = gson.fromJson(jsonObject.toString(), GoodIds.class);
                List<String> skuIds = goodIds.getProductIdList();
                StarAccount.getInstance().loadSubList(skuIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除账号
     */
    public void deleteAccount() {
        showProgress("", true);
        ElvaTorSDK.getInstance().deleteAccount();
    }


    /**
     * 剪贴板
     *
     * @param text
     * @return
     */
    public boolean copy(String text) {

        // The clip is plain text with no label, and the method returns true unconditionally.
        ClipboardManager cbm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(null, text);
        cbm.setPrimaryClip(data);
        return true;
    }

    /**
     * 验证账号
     */
    public void verifyAccount(String authToken) {
        // verifySuccess, verifyFailed and verifyCancel in the shared listener each close this
        // dialog.
        showProgress("", true);
        StarAccount.getInstance().verify(authToken);
    }


    /**
     * debug模式
     */
    public void requestDebug(String debug) {
        // Only "1" turns debug on. Any other non-empty value turns it off, and empty input leaves
        // the current setting unchanged.
        if (!TextUtils.isEmpty(debug)) {
            if (debug.equals("1")) {
                isDebug = true;
            } else {
                isDebug = false;
            }
            ThirdData.getInstance().isShowLog(isDebug);
            ThirdStarWeb.getInstance().setDeBug(isDebug);
            ThirdChat.getInstance().setDeBug(isDebug);
        }
    }

    /**
     * 查询绑定状态
     */
    public void checkBindEmailStatus(String email) {
        ElvaTorSDK.getInstance().checkBindEmailStatus(email);
    }


    /**
     * 检测是否已经绑定账号
     *
     * @param phone_number 请求参数
     */
    public void checkBindAccountStatus(String phone_number) {
        ElvaTorSDK.getInstance().checkisBindEmail(phone_number);
    }

    /**
     * 登录
     *
     * @param loginType 登录渠道，为空时弹出登录框
     */
    public void requestLogin(String loginType) {
        // star_login_start is tracked first. It reads getSdkParams, so requestInit must already
        // have run.
        Logger.d("开始调用登录，渠道为：" + loginType);
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("device_id", DeviceUtils.getDeviceId(mContext));
        eventValues.put("ad_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
        ElvaTorEvent.getInstance().trackEvent(mContext, "star_login_start", eventValues);
        // An empty loginType opens the login dialog without the loading spinner.
        if (TextUtils.isEmpty(loginType)) {
            // 弹出登录框
            StarAccount.getInstance().startLoginDialog(this);
        } else {
            // For a named channel, supportPGS false sends it to login. With supportPGS true,
            // tourist becomes loginV2("gpg", 7) and every other channel becomes loginV2 with code
            // 8.
            if (needShowLoginLoading) {
                showProgress("", true);
            }
            // 根据需要登录的渠道选择其中一个渠道登录
            if (!supportPGS)//不支持快捷登录
                StarAccount.getInstance().login(loginType);
            else {
                //快捷登录
                if ("tourist".equals(loginType))
                    StarAccount.getInstance().loginV2("gpg", 7);
                else
                    StarAccount.getInstance().loginV2(loginType, 8);
            }

        }
    }

    /**
     * 是否需要显示loading加载菊花
     *
     * @param need 是否需要显示
     */
    public void needShowLoginLoading(boolean need) {
        needShowLoginLoading = need;
    }


    /**
     * 修改密码
     */
    public void requestUpdatePwd(String auth_token, String password) {
        Logger.d("修改密码");
        showProgress("", true);
        ElvaTorSDK.getInstance().updatePassWord(auth_token, password);
    }

    public void requestEmailLogin(String email, String password) {
        showProgress("", true);
        // supportPGS picks ThirdEmail over the SDK's own email login. Both paths start with the
        // cancelable dialog open.
        if (supportPGS)
            ThirdEmail.getInstance().login(email, password);
        else
            ElvaTorSDK.getInstance().loginByEmail(email, password);
    }

    /**
     * 以访客模式创建账号
     */
    public void requestLoginNewAccount() {
        showProgress("", true);
        // With supportPGS true, a new account is created through loginV2("gpg", 9) instead of
        // loginNewAccount.
        if (supportPGS)
            StarAccount.getInstance().loginV2("gpg", 9);
        else
            StarAccount.getInstance().loginNewAccount();
    }

    /**
     * 绑定
     *
     * @param channel
     */
    public void requestBind(String channel) {
        Logger.d("将要绑定的第三方渠道为：" + channel);
        // An empty channel returns before the dialog opens, so no spinner is left showing.
        // requestUnBind follows the same rule.
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        showProgress("", true);
        StarAccount.getInstance().bind(channel);
    }

    /**
     * 解绑
     *
     * @param channel
     */
    public void requestUnBind(String channel) {
        Logger.d("将要解除绑定的第三方渠道为：" + channel);
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        showProgress("", true);
        StarAccount.getInstance().unBind(channel);
    }

    /**
     * 是否绑定了GPG
     *
     * @return
     */
    public boolean requestIsBindGPG() {
        return StarAccount.getInstance().isBindChannel("gpg");
    }

    /**
     * 检测防止重复点击
     *
     * @return
     */
    public static boolean isFastClick() {
        // Compares now with the previous call, then always records now. If the previous call was
        // at t, a call at t+5000 returns true; a further call at t+14000 is 9000 ms after that one
        // and returns false. The first call in a process compares against 0 and returns false.
        long time = System.currentTimeMillis();
        boolean flag = (time - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return flag;
    }

    /**
     * Needs a successful loadQuestionData first. questionResponse supplies link, uuid and title,
     * and jsonQuestion is refreshed with title and device_os before it is sent as question_json to
     * QuestionActivity.
     */
    public void requestOpenWebView() {
        if (questionResponse != null) {
            Intent intent = new Intent(mContext, QuestionActivity.class);
            intent.putExtra("link", questionResponse.getLink());
            intent.putExtra("question_id", questionResponse.getUuid());
            intent.putExtra("title", questionResponse.getTitle());
            try {
                //加载新的信息
                jsonQuestion.put("title", questionResponse.getTitle());
                jsonQuestion.put("device_os", ElvaTorSDK.getInstance().getDeviceInfo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("question_json", jsonQuestion.toString());
            startActivity(intent);
        }
    }

    /**
     * 拉取问卷调查信息
     *
     * @param data 请求参数（JSON），需包含 sdk_questionnaire_id
     */
    public void loadQuestionData(String data) {
        // The dialog opens before parsing. A missing or empty sdk_questionnaire_id closes it and
        // requests nothing.
        Logger.d("加载问卷调查的参数：" + data);
        showProgress("", true);
        //这里设置一个回调监听器
        try {
            jsonQuestion = new JSONObject(data);
            String questionnaire_id = null;
            if (jsonQuestion.has("sdk_questionnaire_id")) {
                questionnaire_id = jsonQuestion.getString("sdk_questionnaire_id");
            }
            jsonQuestion.put("device_os", ElvaTorSDK.getInstance().getDeviceInfo());
            if (TextUtils.isEmpty(questionnaire_id)) {
                Logger.d("问卷调查id为空，无法调起问卷页面！！");
                closeProgress();
            } else {
                ElvaTorSDK.getInstance().getQuestionInfo(questionnaire_id, new Callback() {
                    @Override
                    public void onback(Object o, String s) {
                        closeProgress();
                        try {
                            // The callback's object is cast to QuestionResponse and kept for
                            // requestOpenWebView. Unity receives the string form as data under
                            // loadQuestionDataForResult.
                            questionResponse = (QuestionResponse) o;
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                            jsonObject.put("data", s);
                            newCallUnity(jsonObject, "loadQuestionDataForResult");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 兼容StarConsole参数格式的统一下单入口
     */
    public void launchStarPay(String starPayJson) {
        // Routes on the channel field, with a missing channel treated as empty. PUBLISHCENTER goes
        // to the checkstand with starPayListener, and GooglePlay goes to requestPay, which may
        // still take the external-link path. Any other channel does nothing.
        try {
            PayParamsBean bean = _gson.fromJson(starPayJson, PayParamsBean.class);
            String channel = bean.getChannel() != null ? bean.getChannel() : "";
            switch (channel) {
                case "PUBLISHCENTER":
                    ThirdStarCheckstand.Companion.getInstance().setPayListener(starPayListener);
                    // The checkstand's show callback drives the dialog: true opens a
                    // non-cancelable one and false closes it.
                    ThirdStarCheckstand.Companion.getInstance().launchCheckstand(this, bean, show -> {
                        if (show)
                            showProgress("", false);
                        else
                            closeProgress();
                        return null;
                    });
                    break;
                case "GooglePlay":
                    requestPay(bean.getCp_product_id(), bean.getCp_order_id(), bean.getServer_id(), bean.getRole_id());
                    break;
            }
        } catch (Exception e) {
            Logger.error("launchPay-error:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 普通应用内商品
     *
     * @param productId Google Play 商品 id
     * @param cpExt     CP订单号
     * @param ServerId  游戏的服务器id
     * @param RoleId    游戏的角色id
     */
    public void requestPay(String productId, String cpExt, String ServerId, String RoleId) {
        // Uses the stored default country. A null googlePlayProductId means productId serves as
        // both product ids.
        requestPay(productId, null, cpExt, ServerId, RoleId, googleExternalPaymentCountryCode);
    }

    /**
     * 使用指定国家/地区码请求 Google 外部支付链接
     */
    public void requestPay(String productId, String cpExt, String ServerId, String RoleId,
                           String countryCode) {
        // Same as the four-argument form, but with a country chosen by the caller.
        requestPay(productId, null, cpExt, ServerId, RoleId, countryCode);
    }

    /**
     * 使用外部系统商品 id 请求支付，同时保留 productId 作为 Google Play 商品 id。
     */
    public void requestPayWithExternalProduct(String externalProductId, String googlePlayProductId,
                                              String cpExt, String ServerId, String RoleId) {
        // externalProductId travels as productId and googlePlayProductId separately.
        // buildGoogleExternalPaymentParams decides how the two appear in the payment JSON.
        requestPay(externalProductId, googlePlayProductId, cpExt, ServerId, RoleId,
                googleExternalPaymentCountryCode);
    }

    /**
     * 使用指定国家/地区码及外部系统商品 id 请求支付。
     */
    public void requestPay(String productId, String googlePlayProductId, String cpExt,
                           String ServerId, String RoleId, String countryCode) {
        // With external links enabled, the parameters are built and launched with fallback on, and
        // the method returns. Standard billing runs only when links are disabled or building the
        // parameters throws; errors during the launch are handled inside
        // launchGoogleExternalPaymentLink.
        if(googleExternalPaymentLinkEnabled){
            try {
                launchGoogleExternalPaymentLink(
                        buildGoogleExternalPaymentParams(
                                productId,
                                googlePlayProductId,
                                cpExt,
                                ServerId,
                                RoleId,
                                countryCode
                        ).toString(),
                        true,
                        productId,
                        cpExt,
                        ServerId,
                        RoleId
                );
                return;
            } catch (Throwable e) {
                Logger.e("requestPay launchGoogleExternalPaymentLink error:" + e.getMessage());
            }
        }
        requestGooglePay(productId, cpExt, ServerId, RoleId);
    }

    /**
     * Marks a purchase in progress, stamps its start time and opens a cancelable dialog before
     * starting the google pay type. payListener's outcomes later close the dialog and set
     * is_pay_end again.
     */
    private void requestGooglePay(String productId,
                                  String cpExt,
                                  String ServerId,
                                  String RoleId) {
        is_pay_end = false;
        LAST_PAY_TIME = System.currentTimeMillis();
        showProgress("", true);
        String payType = "google";
        StarAccount.getInstance().pay(payType, productId, cpExt, ServerId, RoleId, payListener);
    }

    /**
     * Example: internal "gem_1", Google "gp_gem_1" and country "jp" give cp_product_id gp_gem_1,
     * google_cp_product_id gem_1 and country_code JP. With no Google id, both ids are gem_1, and
     * an empty internal id leaves google_cp_product_id out.
     */
    private JSONObject buildGoogleExternalPaymentParams(String internalProductId,
                                                        String googlePlayProductId,
                                                        String cpOrderId,
                                                        String serverId,
                                                        String roleId,
                                                        String countryCode) throws JSONException {
        JSONObject paymentParams = new JSONObject();
        paymentParams.put(
                "cp_product_id",
                TextUtils.isEmpty(googlePlayProductId) ? internalProductId : googlePlayProductId
        );
        if (!TextUtils.isEmpty(internalProductId)) {
            paymentParams.put("google_cp_product_id", internalProductId);
        }
        paymentParams.put("cp_order_id", cpOrderId);
        paymentParams.put("server_id", serverId);
        paymentParams.put("role_id", roleId);
        if (!TextUtils.isEmpty(countryCode)) {
            // Locale.US keeps upper-casing independent of the device language. A Turkish locale,
            // for example, would turn i into a dotted capital.
            paymentParams.put("country_code", countryCode.toUpperCase(Locale.US));
        }
        // These fixed flags select the checkstand link, no information dialog and launch mode
        // caller. parseExternalPaymentLaunchMode maps that mode to 2.
        paymentParams.put("use_checkstand_link", true);
        paymentParams.put("show_information_dialog", false);
        paymentParams.put("launch_mode", "caller");
        return paymentParams;
    }

    /**
     * The flag goes to ThirdGoogle at once. An empty country clears the default to an empty
     * string, and buildGoogleExternalPaymentParams then leaves country_code out.
     */
    public void setGoogleExternalPaymentLinkEnabledAndCountryCode(boolean enabled, String countryCode) {
        googleExternalPaymentLinkEnabled = enabled;
        ThirdGoogle.getInstance().setExternalPaymentsEnabled(enabled);
        Logger.d("Google外部支付链接开关：" + enabled);
        googleExternalPaymentCountryCode = TextUtils.isEmpty(countryCode)
                ? ""
                : countryCode.toUpperCase(Locale.US);
        Logger.d("Google外部支付链接外部国家码：" + googleExternalPaymentCountryCode);
    }

    /**
     * 使用当前服务端返回的 Google 外部支付链接商品信息，
     * 启动外部支付链接或收银台链接页。
     */
    public void launchGoogleExternalPaymentLink(String paymentJson) {
        // Entry point for server-supplied payment JSON. fallbackToStandardInApp is false, so an
        // unavailable link does not start standard billing, and the SDK-side order fields are
        // null.
        launchGoogleExternalPaymentLink(paymentJson, false, null, null, null, null);
    }

    private void launchGoogleExternalPaymentLink(String paymentJson,
                                                 boolean fallbackToStandardInApp,
                                                 String googlePlayProductId,
                                                 String sdkCpOrderId,
                                                 String sdkServerId,
                                                 String sdkRoleId) {
        try {
            JSONObject paymentParams = new JSONObject(paymentJson);
            // Each field accepts snake_case or camelCase keys, and firstNonEmpty takes the first
            // non-empty candidate. For example, {"productId":"p1"} resolves cpProductId to p1.
            String cpProductId = firstNonEmpty(
                    paymentParams.optString("cp_product_id"),
                    paymentParams.optString("external_cp_product_id"),
                    paymentParams.optString("externalCpProductId"),
                    paymentParams.optString("productId"),
                    paymentParams.optString("goodsId")
            );
            // The Google id falls back to the caller's googlePlayProductId and then to
            // cpProductId, so it is never empty when cpProductId is not.
            String googleCpProductId = firstNonEmpty(
                    paymentParams.optString("google_cp_product_id"),
                    paymentParams.optString("googleCpProductId"),
                    googlePlayProductId,
                    cpProductId
            );
            String cpOrderId = firstNonEmpty(
                    paymentParams.optString("cp_order_id"),
                    paymentParams.optString("cpOrderId")
            );
            String serverId = firstNonEmpty(
                    paymentParams.optString("server_id"),
                    paymentParams.optString("serverId")
            );
            String roleId = firstNonEmpty(
                    paymentParams.optString("role_id"),
                    paymentParams.optString("roleId")
            );
            String linkUri = firstNonEmpty(
                    paymentParams.optString("link_uri"),
                    paymentParams.optString("linkUri"),
                    paymentParams.optString("url")
            );
            // launch_mode wins over launchMode. If both are absent the value is empty and maps to
            // 2.
            int launchMode = parseExternalPaymentLaunchMode(
                    paymentParams.optString("launch_mode", paymentParams.optString("launchMode"))
            );
            // has decides which key applies, so an explicit false under the snake_case key is
            // honoured instead of falling through to the camelCase key.
            boolean showInformationDialog = paymentParams.has("show_information_dialog")
                    ? paymentParams.optBoolean("show_information_dialog", false)
                    : paymentParams.optBoolean("showInformationDialog", false);
            // use_checkstand_link defaults to true when neither key is present, which sends the
            // purchase to the checkstand branch.
            boolean useCheckstandLink = paymentParams.has("use_checkstand_link")
                    ? paymentParams.optBoolean("use_checkstand_link", true)
                    : paymentParams.optBoolean("useCheckstandLink", true);

            // The purchase is marked in progress before either branch. This includes the case
            // where the order id check below returns early.
            is_pay_end = false;
            LAST_PAY_TIME = System.currentTimeMillis();

            // The direct link is used only when use_checkstand_link is false and a link URI
            // exists. It also needs a checkstand or system order id; without one Unity gets
            // PAY_EXCEPTION and nothing launches.
            if (!useCheckstandLink && !TextUtils.isEmpty(linkUri)) {
                String checkstandOrderId = firstNonEmpty(
                        paymentParams.optString("checkstand_order_id"),
                        paymentParams.optString("checkstandOrderId"),
                        paymentParams.optString("sys_order_id"),
                        paymentParams.optString("sysOrderId")
                );
                if (TextUtils.isEmpty(checkstandOrderId)) {
                    notifyGoogleExternalPaymentLinkResult(
                            "launch",
                            ErrorCode.Server.PAY_EXCEPTION.code,
                            "外链支付需要 checkstand_order_id（publishcenter），不能与普通内购订单混用",
                            null
                    );
                    return;
                }
                // Passes payListener for the purchase outcome and
                // googleExternalPaymentLinkListener for the link outcome, so Unity can receive
                // both kinds of event for one purchase.
                ThirdGoogle.getInstance().tryExternalPaymentLink(
                        cpOrderId,
                        serverId,
                        roleId,
                        googleCpProductId,
                        linkUri,
                        launchMode,
                        showInformationDialog,
                        true,
                        null,
                        checkstandOrderId,
                        payListener,
                        googleExternalPaymentLinkListener
                );
                return;
            }

            // Gson reads the remaining pay fields. The resolved ids then overwrite whatever it
            // mapped, so values given under camelCase keys still reach the bean.
            PayParamsBean payParams = _gson.fromJson(paymentJson, PayParamsBean.class);
            payParams.setCp_product_id(cpProductId);
            payParams.setCp_order_id(cpOrderId);
            payParams.setServer_id(serverId);
            payParams.setRole_id(roleId);
            // 回调状态：1 开始拉起，0 外部支付不可用，3 用户选择Google普通内购，4 用户取消
            ThirdStarCheckstand.Companion.getInstance().launchGoogleExternalPaymentLink(
                    this,
                    payParams,
                    googleCpProductId,
                    launchMode,
                    showInformationDialog,
                    payListener,
                    googleExternalPaymentLinkListener,
                    launchState -> {
                        if (launchState == 1) {
                            showProgress("", false);
                        } else if (launchState == 0) {
                            closeProgress();
                            if (fallbackToStandardInApp) {
                                Logger.d("Google外部支付不可用，降级普通Google内购 /payment/inapp");
                                // Only purchases started from requestPay fall back. They use the
                                // caller's product id, or googleCpProductId when none was given,
                                // with the SDK-side order, server and role values.
                                requestGooglePay(
                                        TextUtils.isEmpty(googlePlayProductId)
                                                ? googleCpProductId
                                                : googlePlayProductId,
                                        sdkCpOrderId,
                                        sdkServerId,
                                        sdkRoleId
                                );
                            }
                        } else if (launchState == 3) {
                            closeProgress();
                            Logger.d("自建支付选择UI-用户选择Google普通内购，开始/payment/inapp");
                            // Here the user chose standard billing, so it runs whatever
                            // fallbackToStandardInApp says.
                            requestGooglePay(
                                    TextUtils.isEmpty(googlePlayProductId)
                                            ? googleCpProductId
                                            : googlePlayProductId,
                                    sdkCpOrderId,
                                    sdkServerId,
                                    sdkRoleId
                            );
                        } else if (launchState == 4) {
                            closeProgress();
                        } else {
                            // Any other state only closes the dialog.
                            closeProgress();
                        }
                        return null;
                    }
            );
        } catch (Throwable e) {
            Logger.e("launchGoogleExternalPaymentLink error:" + e.getMessage());
            // Any exception, including malformed JSON, becomes a PAY_EXCEPTION launch result
            // carrying the exception message.
            notifyGoogleExternalPaymentLinkResult(
                    "launch",
                    ErrorCode.Server.PAY_EXCEPTION.code,
                    e.getMessage(),
                    null
            );
        }
    }

    /**
     * data must be JSON object text. Empty data becomes an empty object, while other non-object
     * text throws and the whole result is lost.
     */
    private void notifyGoogleExternalPaymentLinkResult(@NonNull String action,
                                                       int code,
                                                       @Nullable String message,
                                                       @Nullable String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("message", TextUtils.isEmpty(message) ? "" : message);
            jsonObject.put("action", action);
            if (!TextUtils.isEmpty(data)) {
                jsonObject.put("data", new JSONObject(data));
            } else {
                jsonObject.put("data", new JSONObject());
            }
            newCallUnity(jsonObject, "OnGoogleExternalPaymentLinkResult");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 1：外部浏览器或应用打开，2：其他情况
    private int parseExternalPaymentLaunchMode(@Nullable String mode) {
        // Matching ignores case, so BROWSER and browser both give 1. null or any other text gives
        // 2.
        if ("browser".equalsIgnoreCase(mode)
                || "LAUNCH_IN_EXTERNAL_BROWSER_OR_APP".equalsIgnoreCase(mode)) {
            return 1;
        }
        return 2;
    }

    /**
     * Example: ("", null, "b", "c") returns "b". A null array or all-empty values return an empty
     * string, never null.
     */
    private String firstNonEmpty(@Nullable String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * 调起SDK 分享功能（Facebook）
     *
     * @param shareContent 对应的分享内容
     */
    public void requestCallSDKShare(String channel, String shareTitle, String shareImg, String callbackName,
                                    String shareContent, String payType, String cpExt, String ServerId) {
        ThirdFB.getInstance().share(this, shareContent);
    }


    /**
     * 获取userId_2
     *
     * @return
     */
    public String getUserId_2() {
        // Returns the account id as decimal text, or an empty string when nobody is logged in.
        if (ElvaTorSDK.getInstance().getAccountInfo() == null) {
            return "";
        } else {
            return ElvaTorSDK.getInstance().getAccountInfo().getAccount_id() + "";
        }
    }

    /**
     * 获取设备id
     *
     * @return
     */
    public String getDeviceID() {
        return DeviceUtils.getDeviceId(this);
    }


    /**
     * 用户是否绑定了GOOGLE
     *
     * @return
     */
    public boolean requestIsBindGoogle() {
        return StarAccount.getInstance().isBindChannel("google");
    }


    /**
     * 自定义埋点
     *
     * @param key
     * @param value
     */
    public void trackEvent(String eventName, String key, String value) {
        // Sends a single-pair event through ElvaTorEvent. The key and value are not checked.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(key, value);
        ElvaTorEvent.getInstance().trackEvent(this, eventName, eventValue);
    }

    /**
     * 发送一条维度埋点数据
     * @param _key
     * @param _value
     */
    public void trackEvent(String _key,String _value)
    {
        // _value must be a JSON object. Each top-level key becomes one event value, and nested
        // objects and arrays pass through as JSONObject or JSONArray without being flattened.
        try {
            Map<String, Object> eventValues = new HashMap<>();
            //解析JSON数据
            JSONObject json = new JSONObject(_value);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                // get throws for JSON null values, which drops the whole event through the catch.
                Object value = json.get(key);
                eventValues.put(key,value);
            }
            ElvaTorEvent.getInstance().trackEvent(this,_key,eventValues);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 判断用户是否绑定了FaceBook
     *
     * @return
     */
    public boolean requestIsBindFaceBook() {
        return StarAccount.getInstance().isBindChannel("facebook");
    }

    /**
     * 显示toast
     *
     * @param message
     */
    public void showMsg(final String message) {
        Logger.d(message);
        // Uses the base context and the short duration. The message is logged before it is shown.
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置Unity物体名称
     *
     * @param gameObject
     */
    public void setUnityGameObjectName(String gameObject) {
        // Can be called again to send later messages to a different object. Messages sent before
        // the change are not re-sent.
        gameObjectName = gameObject;
        Logger.d("gameObjectName=" + gameObjectName);
    }

    /**
     * 显示进度条
     */
    public void showProgress(final CharSequence text, final boolean canCancel) {
        // Posts the work to the UI thread, so it can be called from any thread.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first call creates the dialog without setting a title. Later calls set
                    // text as the title.
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(StarUnityActivity.this);
                    } else {
                        loadingDialog.setTitle(text);
                    }
                    // Listeners are cleared each time, so none left from an earlier use fires.
                    loadingDialog.setOnCancelListener(null);
                    loadingDialog.setOnDismissListener(null);
                    loadingDialog.setOnKeyListener(null);
                    loadingDialog.setCancelable(canCancel);
                    loadingDialog.setCanceledOnTouchOutside(canCancel);
                    // Showing is skipped while the activity is finishing or the dialog is already
                    // visible. Repeated calls therefore only update the title and cancelability.
                    if (!StarUnityActivity.this.isFinishing() && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭进度条
     */
    public void closeProgress() {
        // Posts the dismissal to the UI thread. Until showProgress has created the dialog, this
        // does nothing.
        try {
            if (loadingDialog != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取SDK版本号
     */
    public String getSDKVersion() {
        return "2.1.0";
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        // finish alone would leave the process alive. System.exit(0) ends it immediately
        // afterwards.
        finish();
        System.exit(0);
    }

    /**
     * 打开DMA授权，已有本地授权结果时直接回调
     */
    public void openMDA(String userProtocol, String privateProtocol, boolean needSecondaryPopup) {
        // Stores the protocol texts, the secondary popup flag and the start time in the SDK before
        // deciding. Answers go to every registered listener through mdaResponse, which this class
        // turns into dma_auth_result.
        ElvaTorSDK.getInstance().setStartTime(System.currentTimeMillis());
        ElvaTorSDK.getInstance().setUserProtocol(userProtocol);
        ElvaTorSDK.getInstance().setNeedSecondaryPopup(needSecondaryPopup);
        ElvaTorSDK.getInstance().setPrivateProtocol(privateProtocol);
        String enableMda = ElvaTorUtil.getDataFromSharedPreferences(this, "enable_mda");
        // With no stored answer the server is asked. A popup response shows the terms dialog, a
        // no-popup response stores true and reports 1, and a failed request reports 3.
        if (TextUtils.isEmpty(enableMda)) {
            ElvaTorSDK.getInstance().getMDAInfo(new MDAListener() {
                @Override
                public void mdaResult(ResponseWrapper wrapper) {
                    if (wrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                        MDAResponse mdaResponse = (MDAResponse) wrapper.getObject();
                        // The terms dialog is reused across calls and shown only if it is not
                        // already visible.
                        if (mdaResponse.isPopup()) {
                            if (termServiceDialog == null) {
                                termServiceDialog = new TermServiceDialog(StarUnityActivity.this);
                            }
                            termServiceDialog.setMDAResponse(mdaResponse);
                            if (!termServiceDialog.isShowing()) {
                                termServiceDialog.show();
                            }
                        } else {
                            // Storing true here means later calls skip the server and report 1
                            // directly.
                            ElvaTorUtil.saveDataToSharedPreferences(StarUnityActivity.this, "enable_mda", "true");
                            for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
                                ((IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i))
                                        .mdaResponse(1, 0);
                            }
                        }
                    } else {
                        for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
                            ((IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i))
                                    .mdaResponse(3, 0);
                        }
                    }
                }
            });
            return;
        }
        // A stored answer is mapped to a code: true gives 1, false gives 2 and any other text
        // gives 3, each with step 0.
        for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
            IElvaTorListener elvaTorListener =
                    (IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i);
            if ("true".equals(enableMda)) {
                elvaTorListener.mdaResponse(1, 0);
            } else if ("false".equals(enableMda)) {
                elvaTorListener.mdaResponse(2, 0);
            } else {
                elvaTorListener.mdaResponse(3, 0);
            }
        }
    }

    /**
     * 查询是否需要弹出DMA授权
     */
    public void requestNeedShowDMA() {
        // A stored consent answer means no popup is needed, so false is sent without asking the
        // server.
        if (TextUtils.isEmpty(ElvaTorUtil.getDataFromSharedPreferences(this, "enable_mda"))) {
            ElvaTorSDK.getInstance().getMDAInfo(new MDAListener() {
                @Override
                public void mdaResult(ResponseWrapper wrapper) {
                    // The popup flag is read only on a successful response, so a failed request
                    // yields false.
                    boolean needShow = wrapper.getCode() == ErrorCode.Server.SUCCESS.code
                            && ((MDAResponse) wrapper.getObject()).isPopup();
                    for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
                        ((IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i))
                                .needShowDma(needShow);
                    }
                }
            });
            return;
        }
        for (int i = 0; i < ElvaTorSDK.getInstance().getElvaTorListeners().size(); i++) {
            ((IElvaTorListener) ElvaTorSDK.getInstance().getElvaTorListeners().get(i)).needShowDma(false);
        }
    }

    public void setProtocolState(boolean analyticsStorage, boolean adStorage, boolean adUserData,
                                 boolean adPersonalization) {
        ElvaTorEvent.getInstance().setProtocolState(analyticsStorage, adStorage, adUserData, adPersonalization);
        // Only analyticsStorage is reported as auth in the dma_auth record. The other three flags
        // go only to ElvaTorEvent.
        report(this, analyticsStorage);
    }


    /**
     * 模式切换(ab环境 请求G服务器)
     */
    public void requestABServer(String ab) {
        // An empty value is only logged, and the SDK's server setting stays unchanged.
        if (!TextUtils.isEmpty(ab)) {
            ElvaTorSDK.getInstance().setTServer(ab);
        } else {
            Log.d("ElvaTorSDK", "请传入当前出包的服务器环境配置！！");
        }
    }

    /**
     * 选择图片：1相机，2相册
     */
    public void selectImage(String selectChannelType) {
        // "1" opens the camera and "2" the album, both with width and height 150. Any other value
        // does nothing.
        if (TextUtils.isEmpty(selectChannelType)) {
            Logger.d("调用的渠道类型不能为空");
        } else {
            if (selectChannelType.equals("1")) {
                camera();
            } else if (selectChannelType.equals("2")) {
                album();
            }
        }
    }

    /**
     * Fire Base 事件上传
     *
     * @param eventName
     * @param key
     * @param values
     */
    public void requestFireBaseEvent(String eventName, String key, String values) {
        // Forwards one key and value to ElvaTorEvent's Firebase event. The two-argument overload
        // below forwards a single values string instead.
        ElvaTorEvent.getInstance().firebaseEvent(eventName, key, values);
    }

    /**
     * Fire Base 事件上传
     *
     * @param eventName
     * @param eventValues
     */
    public void requestFireBaseEvent(String eventName, String eventValues) {
        ElvaTorEvent.getInstance().firebaseEvent(eventName, eventValues);
    }

    /***
     * 单独给tikTok 特殊的事件埋点上传接口
     * @param eventname
     * @param values
     */
    public void starTrackTTEvent(String eventname,String values)
    {
        ElvaTorEvent.getInstance().trackTTEvent(eventname,values);
    }

    /**
     * 请求自定义头像
     */
    public void selectCustomImage(String selectChannelType, int w, int h) {
        // Same choice as selectImage, but with caller-supplied width and height.
        if (TextUtils.isEmpty(selectChannelType)) {
            Logger.d("调用的渠道类型不能为空");
        } else {
            if (selectChannelType.equals("1")) {
                camera(w, h);
            } else if (selectChannelType.equals("2")) {
                album(w, h);
            }
        }
    }

    /**
     * 相机
     */
    private void camera() {
        // All four picker helpers pass mode 2 for the camera and 1 for the album. A result goes to
        // Unity as customHead with the file path.
        SampleHeadActivity.start(this, 150, 150, 2, new OnResultListener() {
            @Override
            public void onResult(String path, Uri uri) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", ErrorCode.Server.SUCCESS.code);
                    data.put("data", path);
                    data.put("message", "ok");
                    newCallUnity(data, "customHead");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuse(int code, String msg) {

            }

            @Override
            public void onCancel(String msg) {

            }
        });
    }

    /**
     * 相册
     */
    private void album() {
        SampleHeadActivity.start(this, 150, 150, 1, new OnResultListener() {
            @Override
            public void onResult(String path, Uri uri) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", ErrorCode.Server.SUCCESS.code);
                    data.put("data", path);
                    data.put("message", "ok");
                    newCallUnity(data, "customHead");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuse(int code, String msg) {

            }

            @Override
            public void onCancel(String msg) {

            }
        });
    }

    /**
     * 相机
     */
    private void camera(int w, int h) {
        SampleHeadActivity.start(this, w, h, 2, new OnResultListener() {
            @Override
            public void onResult(String path, Uri uri) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", ErrorCode.Server.SUCCESS.code);
                    data.put("data", path);
                    data.put("message", "ok");
                    newCallUnity(data, "customHead");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuse(int code, String msg) {

            }

            @Override
            public void onCancel(String msg) {

            }
        });
    }

    /**
     * 相册
     */
    private void album(int w, int h) {
        SampleHeadActivity.start(this, w, h, 1, new OnResultListener() {
            @Override
            public void onResult(String path, Uri uri) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("code", ErrorCode.Server.SUCCESS.code);
                    data.put("data", path);
                    data.put("message", "ok");
                    newCallUnity(data, "customHead");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefuse(int code, String msg) {

            }

            @Override
            public void onCancel(String msg) {

            }
        });
    }

    /**
     * The shared listener's networkDiagnostics callback closes this dialog and forwards the
     * result.
     */
    public void networkdiagnostics(String url) {
        showProgress("", true);
        ThirdDiagnose.getInstance().networkDiagnosis(this, url);
    }

    /**
     * 绑定邮箱
     *
     * @param advertisingId
     * @param email
     * @param pwd
     * @param vCode
     */
    public void bindEmail(String advertisingId, String email, String pwd, String vCode) {
        // advertisingId must be decimal account id text. Parse errors and other exceptions are
        // caught and printed.
        try {
            Logger.d("绑定邮箱：" + advertisingId + "，" + email);
            showProgress("", true);
            // Results use the same onStarBindSuccess and onStarBindFailed names as channel
            // binding, but no analytics events are tracked here.
            ElvaTorSDK.getInstance().bindEmail(Long.parseLong(advertisingId), email, pwd, vCode, new OnBindListener() {
                @Override
                public void onBindSuccess(AccountInfo accountInfo) {
                    closeProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());
                        newCallUnity(jsonObject, "onStarBindSuccess");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBindFailed(int errorCode, String errorMsg) {
                    closeProgress();
                    try {
                        JSONObject data = new JSONObject();
                        data.put("code", errorCode);
                        data.put("message", errorMsg);
                        newCallUnity(data, "onStarBindFailed");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑邮箱
     */
    public void unBindEmail(String email) {
        showProgress("", true);
        AccountInfo myAccountInfo = ElvaTorSDK.getInstance().getAccountInfo();
        // With no logged-in account, the dialog is closed at once and nothing is requested.
        if (myAccountInfo == null)
            closeProgress();
        else
            ElvaTorSDK.getInstance().unBindEmail(myAccountInfo.getAccount_id(), email, new OnBindListener() {
                @Override
                public void onBindSuccess(AccountInfo accountInfo) {
                    try {
                        closeProgress();
                        JSONObject jsonObject = new JSONObject(accountInfo.getDefaultJson());
                        jsonObject.put("event_name", "unbindStarSuccess");
                        newCallUnity(jsonObject, "unbindStarSuccess");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBindFailed(int errorCode, String errorMsg) {
                    closeProgress();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", errorCode);
                        jsonObject.put("message", errorMsg);
                        jsonObject.put("data", errorMsg);
                        newCallUnity(jsonObject, "unbindStarFailed");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }


    /**
     * 开始渠道实名认证
     *
     * @param url
     */
    public void startAuthRealName(String url) {
        // The URL goes to AuthRealNameActivity unchanged as auth_real_name_url.
        Intent intent = new Intent(this, AuthRealNameActivity.class);
        intent.putExtra("auth_real_name_url", url);
        startActivity(intent);
    }

    /**
     * 判断VK是否绑定的接口
     *
     * @return
     */
    public boolean requestIsBindVK() {
        return StarAccount.getInstance().isBindChannel("vk");
    }

    /**
     * 根据渠道名称检测当前渠道的绑定状态
     */
    public boolean requestIsBind(String channelName) {
        // Logs the channel and its result around the synchronized check.
        Logger.d("调用了检测第三方绑定状态：" + channelName);
        boolean isBind = isBind(channelName);
        Logger.d("检测结果：" + isBind);
        return isBind;
    }

    /**
     * synchronized on the activity, so concurrent bind checks run one at a time.
     */
    private synchronized boolean isBind(String channelName) {
        return StarAccount.getInstance().isBindChannel(channelName);
    }

    /**
     * 获取邮箱的验证码
     *
     * @param email
     */
    public void getEmailCode(String email, String phoneData) {
        // The listener's getEmailCode callback closes this dialog and reports the code.
        showProgress("", true);
        ElvaTorSDK.getInstance().getEmailCode(email, phoneData);
    }

    /**
     * 检测邮箱的验证码
     *
     * @param email
     */
    public void verifyEmailCode(String email, String code) {
        showProgress("", true);
        ElvaTorSDK.getInstance().verifyEmailCode(email, code);
    }


    public void verifyflexionOrder(String jsonVerify) {
        // Absent keys stay null and price stays 0.0, so the server receives null rather than empty
        // text for missing fields. The float literal 0.0f widens to 0.0.
        try {
            //解析JSON数据
            JSONObject json = new JSONObject(jsonVerify);
            String Store = null;
            String TransactionID = null;
            String Payload = null;
            String role_id = null;
            String server_id = null;
            String cp_order_id = null;
            String currency = null;
            String cp_product_id = null;
            double price = 0.0f;

            if (json.has("Store"))
                Store = json.optString("Store", "");
            if (json.has("TransactionID"))
                TransactionID = json.optString("TransactionID", "");
            if (json.has("Payload"))
                Payload = json.optString("Payload", "");
            if (json.has("role_id"))
                role_id = json.optString("role_id", "");
            if (json.has("server_id"))
                server_id = json.optString("server_id", "");
            if (json.has("cp_order_id"))
                cp_order_id = json.optString("cp_order_id", "");
            if (json.has("price"))
                price = json.optDouble("price", 0.0f);
            if (json.has("currency"))
                currency = json.optString("currency", "");
            if (json.has("cp_product_id"))
                cp_product_id = json.optString("cp_product_id", "");

            //验签信息传到服务器验证
            ElvaTorSDK.getInstance().verify_flexion_order(Store, TransactionID, Payload, role_id, server_id, cp_order_id, currency, price, cp_product_id);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 拉取商品本地化信息
     *
     * @param productsJson 逗号分隔的商品id
     */
    public void loadFlxProductDetail(String productsJson) {
        // Needs the Flexion class and a non-empty list. Each check only logs and returns.
        Logger.d("拉取商品本地化信息的原始数据：" + productsJson);
        //拉取商品本地化信息
        //首先要判断是否有此依赖
        if (!ElvaTorUtil.isPresent("com.flexionmobile.fdk.FLX")) {
            Logger.e("缺少Fleixon渠道必要依赖！！");
            return;
        }
        if (TextUtils.isEmpty(productsJson)) {
            Logger.e("Flx支付获取商品本地化信息，传入的商品id为空！！");
            return;
        }
        // Splits on commas without trimming, so "a, b" gives "a" and " b".
        String[] productIdArray = productsJson.split(",");
        List<String> totalProductIds = Arrays.asList(productIdArray);
        Logger.d("拉取商品本地化信息的数组：" + totalProductIds.size());
        ThirdFlx.getInstance().loadProductDetail(totalProductIds);
    }


    /**
     * FlexionMobile 用户发起购买商品
     *
     * @param productId    商品唯一id
     * @param cp_order_id 每次储值请求都应该产生一个唯一订单号
     * @param ServerId     游戏的服务器id
     * @param RoleId       游戏的角色id
     * @param Payload
     * @param currency
     * @param price
     */
    public void flxPay(String productId, String cp_order_id, String ServerId, String RoleId,
                       String Payload, String currency, String price) {
        //首先要判断是否有此依赖
        if (!ElvaTorUtil.isPresent("com.flexionmobile.fdk.FLX")) {
            Logger.e("缺少Fleixon渠道必要依赖！！");
            return;
        }
        // price must be decimal text such as "4.99". Double.parseDouble throws
        // NumberFormatException for anything else.
        showProgress("", true);
        String product_type = "inapp";
        double m_price = Double.parseDouble(price);
        ThirdFlx.getInstance().startPay(productId, product_type, RoleId, ServerId, cp_order_id, Payload, currency, m_price);
    }


    /**
     * 获取设备厂商
     */
    public String requestDeviceManuf() {
        return DeviceUtils.getDeviceManuf();
    }

    /**
     * 获取设备型号
     */
    public String requestDeviceModel() {
        return DeviceUtils.getDeviceModel();
    }

    /**
     * 获取设备语言
     */
    public String requestDeviceLanguage() {
        return DeviceUtils.getDeviceLanguage(this);
    }

    /**
     * Adds event_name to the caller's object, changing it, then sends the whole object as text to
     * StarNativeBack. JSON errors are swallowed.
     */
    public void newCallUnity(JSONObject jsonObject, String eventName) {
        try {
            jsonObject.put("event_name", eventName);
            callUnityFunc("StarNativeBack", jsonObject.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通用通知unity的方法
     *
     * @param funcName
     * @param paramStr
     */
    public void callUnityFunc(final String funcName, final String paramStr) {
        Logger.d("通知unity,funcName:" + funcName + ",paramStr:" + paramStr);
        // Every payload is logged, even one that is then dropped because no receiver name is set.
        if (gameObjectName == null || "".equals(gameObjectName)) {
            Logger.d("gameObject is null,no listener is Ready!!!");
            return;
        }
        UnityPlayer.UnitySendMessage(gameObjectName, funcName, paramStr);
    }

    /**
     * 添加广告Id获取
     *
     * @return
     */
    public String getAdId() {
        // Reads the SDK parameters, so requestInit must have run.
        return ElvaTorSDK.getInstance().getSdkParams().getAdID();
    }

    /***
     * 返回 deepLink
     * @return
     */
    public String getOpenByUrl() {
        // Returns null if the app was never opened with data.
        return deepLink;
    }

    /**
     * 显示社区页面
     *
     * @param url 社区页面地址
     */
    public void showCommunity(int orgName, int gameName, int gameId, int role_id, String url) {

        // Opens url in a Custom Tab when the androidx browser class exists. Otherwise it only
        // logs.
        if (ElvaTorUtil.isPresent("androidx.browser.customtabs.CustomTabsIntent")) {
            final CustomTabsIntent.Builder customTabsIntentBuilder = new CustomTabsIntent.Builder();
            final CustomTabsIntent customTabsIntent = customTabsIntentBuilder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
        } else {
            Logger.d("没有发现必要依赖项");
        }
    }

    /*************************************************iptCoins支付****************************************/
    /**
     * 艾伯特支付
     *
     * @param productId  商品id
     * @param cp_order_id
     * @param serverId
     * @param playerId
     */
    public void iptCoinsPay(String productId,String cp_order_id,String serverId, String playerId) {
        // The dialog closes on every outcome. Only checkOrderResult reaches Unity, as
        // onStarCheckOrderResult.
        showProgress("", true);
        ThirdCoins.getInstance().startOneStepPayment(this, cp_order_id, serverId, playerId, productId, 1, "CATAPPULT", "", 0, "", new OnPayListener() {
            @Override
            public void paySuccess(String s) {
                closeProgress();
            }

            @Override
            public void payFailed(int i, String s) {
                closeProgress();
            }

            @Override
            public void payCancel() {
                closeProgress();
            }

            @Override
            public void payComplete(String s) {
                closeProgress();
            }

            @Override
            public void checkOrderResult(String s) {
                try {
                    newCallUnity(new JSONObject(s), "onStarCheckOrderResult");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传分享参数
     *
     * @param vkOrderId
     * @param eventId
     */
    public void uploadShareParams(String vkOrderId, String eventId) {
        ElvaTorSDK.getInstance().uploadShareParams(vkOrderId, eventId);
    }


    /**
     * 分享文本
     *
     * @param shareChannel 目标分享渠道
     * @param path         分享图片路径
     * @param content      分享文本
     */
    public void share(int shareChannel, String path, String content) {
        Share.shareText(this, shareChannel, path, content);
    }

    /**
     * 初始化广告SDK
     */
    public void requestInitAdSDK() {
        Logger.d("开始初始化广告SDK");
        ElvaTorSDK.getInstance().initAdModule();

    }

    /*
     * 展示广告
     * @param advertisementID 广告ID
     */
    public void showAd(String advertisementID) {
        Logger.d("展示广告：ID=" + advertisementID);
        ElvaTorAd.getInstance().showAd(advertisementID, this, Gravity.CENTER);
    }

    /**
     * Unity 桥接：使用系统分享功能，分享图片，
     *
     * @param bitmapPath
     */
    public void sharePic(String bitmapPath) {
        SystemShareUtils.startSystemShare(this, bitmapPath);
    }

    /**
     * 打开订阅中心
     *
     * @param subscriptionID
     */
    public void openSubsCenter(String subscriptionID) {
        ThirdGoogle.getInstance().openSubsCenter(subscriptionID);
    }

    /**
     * FireBase token回调通知
     **/
    public void getFireBaseToken() {
        // The token request completes asynchronously. Both outcomes are sent under fireBaseToken.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // A failure reports code 1 with the exception's message. Success reports the token
                // and also hands it to ThirdChat.
                if (!task.isSuccessful()) {
                    Logger.d("Fetching FCM registration token failed" + task.getException());
                    //失败回调unity
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", 1);
                        jsonObject.put("message", task.getException().getMessage());
                        newCallUnity(jsonObject, "fireBaseToken");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                //成功回调unity
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    jsonObject.put("data", token);
                    newCallUnity(jsonObject, "fireBaseToken");
                    Logger.d("正常获取到firebase token：" + token);
                    ThirdChat.getInstance().setFireBaseToken(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to ThirdData first without being consumed, then dispatched
        // normally.
        ThirdData.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 更新用户信息
     *
     * @param languageId
     * @param sdkName
     * @param cpName
     * @param playerId
     * @param serviceId
     * @param playerName
     * @param headImg
     * @param ipPort
     */
    public void updateUserInfo(String languageId, String sdkName, String cpName, String playerId, String serviceId, String playerName, String headImg, String ipPort) {
        Logger.d("调用了updateUserInfo:languageCode=" + languageId + "\n sdkAccountId=" + sdkName + "\ncpAccountId=" + cpName + "\nplayerId=" + playerId
                + "\nserviceId=" + serviceId + "\nnickName=" + playerName + "\nheadBase64=" + headImg);
        // Purchase restoration runs only when both serviceId and playerId are present. Each
        // billing module is touched only if its class is on the classpath, and Google billing gets
        // payListener for restored purchases.
        if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(playerId)) {//登录后刷新，保证商品信息
            //检测是否存在Google支付的依赖项
            if (ElvaTorUtil.isPresent("com.android.billingclient.api.BillingClient")) {
                //初始化Google支付
                ThirdGoogle.getInstance().setPayListener(payListener);
                ThirdGoogle.getInstance().orderBusniss();
            } else {
                Logger.e("没有找到Google支付必要的依赖项！！");
            }
            //检测是否存在IBT支付的依赖项
            if (ElvaTorUtil.isPresent("com.appcoins.sdk.billing.AppcoinsBillingClient")) {
                ThirdIBT.getInstance().onResume();
            }
            //检测是否存在Flexion支付的依赖项
            if (ElvaTorUtil.isPresent("com.flexionmobile.fdk.FLX")) {
                ThirdFlx.getInstance().queryPurchasesAsync();
            }
        }
        // These setters run whatever the ids are, so empty values overwrite earlier ones. ipPort
        // is stored as the SDK device id.
        ElvaTorSDK.getInstance().setServer_id(serviceId);
        ElvaTorSDK.getInstance().setRole_id(playerId);
        ElvaTorSDK.getInstance().setCp_account_id(cpName);
        ElvaTorSDK.getInstance().setDevice_id(ipPort);
        // Chat and data helpers receive the same user fields on every call.
        ThirdChat.getInstance().updateUserInfo(languageId, sdkName, cpName, playerId, serviceId, playerName, headImg);
        ThirdData.getInstance().setAccountInfo(cpName, playerId, serviceId);
        //初始化ROI上报系统
        if (ElvaTorUtil.isPresent("com.appsflyer.AppsFlyerLib")) {
            // ROI reporting starts only when both a player id and a CP account name are present.
            if (!TextUtils.isEmpty(playerId) && !TextUtils.isEmpty(cpName))
                SuEvent.getInstance().initAppsFlyerRoi360(getApplication());
        }

        //切换sdk中设置的语言，
        ThirdStarCheckstand.Companion.getInstance().setLanguage(languageId);
    }

    /**
     * 打开扫码界面
     *
     * @param codeType
     * @param callback
     * @param data
     */
    public void qrCodeScan(int codeType, String callback, String data) {
        // Sends an empty account id when nobody is logged in. It reads getSdkParams, so
        // requestInit must come first.
        ThirdQr.openScanCode(this, codeType, ElvaTorSDK.getInstance().getSdkParams().getGameName(),
                ElvaTorSDK.getInstance().getAccountInfo() != null ? ElvaTorSDK.getInstance().getAccountInfo().getAccount_id() + "" : "", data, callback);
    }

    /**
     * 初始化配置（已废弃）
     *
     * @param typeId
     * @param field
     * @param key
     */
    public void initConfig(int typeId, String field, String key) {
        // Only logs the type id. Nothing is configured.
        Logger.d("(已废弃)调用了initConfig:environmentType=" + typeId);
    }

    /**
     * 自定义入口跳转
     *
     * @param entryId 入口标识
     */
    public void jumpToEntry(String entryId) {
        Logger.d("自定义入口跳转：entryCode=" + entryId);
        ThirdChat.getInstance().jumpToEntry(entryId);
    }

    /**
     * 登录客服系统
     *
     * @param loginType 请求登录客服系统的类型
     */
    public void loginCustomer(String loginType) {
        Logger.d("打开客诉模块：loginType=" + loginType);
        ThirdChat.getInstance().loginCustomer(loginType);
    }


    /**
     * 进入常见问题界面
     */
    public void openFAQ() {
        ThirdChat.getInstance().openFAQ();
    }

    /**
     * 回调通知最新的未读消息数量
     */
    public void queryUnreadMessageNumber() {
        ThirdChat.getInstance().queryUnreadMessageNumber();
    }

    /**
     * 初始化数据SDK
     *
     * @param languageId
     * @param isDevelopMode
     * @param IsAFUsed
     * @param IDFA
     * @param yeAppKey
     */
    public void initDataSdk(String languageId, String isDevelopMode, String IsAFUsed,
                            String IDFA, String yeAppKey) {
        // Forwards yeAppKey to the one-argument overload.
        initDataSdk(yeAppKey);
    }

    /**
     * 初始化数据SDK
     *
     * @param appKey
     */
    public void initDataSdk(String appKey) {
        ThirdData.getInstance().init(appKey);
    }

    /**
     * 上报数据SDK事件
     *
     * @param eventName
     * @param eventValues
     */
    public void reportEventData(String eventName, String eventValues) {
        ThirdData.getInstance().reportEventData(eventName, eventValues);
    }

    public void reportUserEvent(String eventString) {
        // Exceptions from ThirdData are caught and logged, so bad input never reaches Unity as a
        // crash.
        try {
            ThirdData.getInstance().reportUserEvent(eventString);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("数据SDK reportUserEvent 异常：" + e.getMessage());
        }
    }

    /**
     * 分享
     *
     * @param shareChannels 分享渠道列表，逗号分隔
     * @param shareType     内容类型
     * @param title         分享路径
     * @param content       分享内容
     */
    public void share(String shareChannels, int shareType, String title, String content) {
        // shareChannels is split on commas without trimming, and the parts are passed as a list. A
        // null string throws inside the try and is only logged.
        try {
            Logger.d("shareChannels:" + shareChannels + "\n" + "shareType:" + shareType + "\n" + "path:" + title + "\n" + "content:" + content);
            //通过逗号进行分割
            String[] channelArrays = shareChannels.split(",");
            if (channelArrays.length != 0) {
                //开始初始化
                ShareManage.getInstance().init(this);
                // ShareManage is initialised before every share. Each result returns to Unity as
                // star_share_result with empty data.
                ShareManage.getInstance().share(Arrays.asList(channelArrays), shareType, title, content, new ShareResultListener() {
                    @Override
                    public void result(int code, String msg) {
                        try {
                            Logger.d("分享结果回调code：" + code + ">>>msg：" + msg);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", code);
                            jsonObject.put("message", msg);
                            jsonObject.put("data", "");
                            newCallUnity(jsonObject, "star_share_result");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(e.getMessage());
        }
    }

    /**
     * 请求权限
     */
    public void requestPermisson(String permissonName, int requestCode) {
        // Overwrites the remembered code, so only this request's result is handled.
        this.requetPermissonCode = requestCode;
        requestPermissions(new String[]{permissonName}, requestCode);
    }

    /**
     * 拒绝一次权限
     *
     * @param permissions
     */
    private void denyPermisson(String[] permissions) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 20000);
            jsonObject.put("message", "Deny");
            JSONObject jsonObject1 = new JSONObject();
            // Status 2 marks a one-time denial. banPermission uses 1 and allowPermission uses 3.
            jsonObject1.put("status", 2);
            jsonObject1.put("permisson", permissions[0]);
            jsonObject.put("data", jsonObject1);
            Logger.d(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 同意权限
     *
     * @param permissions
     */
    private void allowPermission(String[] permissions) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 20000);
            jsonObject.put("message", "agree");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("status", 3);
            jsonObject1.put("permisson", permissions[0]);
            jsonObject.put("data", jsonObject1);
            Logger.d(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止权限
     *
     * @param permissions
     */
    private void banPermission(String[] permissions) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 20000);
            jsonObject.put("message", "Deny and don't ask again");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("status", 1);
            jsonObject1.put("permisson", permissions[0]);
            jsonObject.put("data", jsonObject1);
            Logger.d(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 弹窗引导用户打开读写手机内存状态的权限
     */
    public void showPermissonDialog() {
        // The positive button opens this app's settings details page through a package: URI. A
        // touch outside the dialog does not dismiss it, but the back key does.
        AlertDialog mPermissionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.star_lackOfAuthority))
                .setMessage(getString(R.string.star_readPhoneMemoryPermission))
                .setPositiveButton(getString(R.string.star_goToSettings), (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                })
                .setNegativeButton(getString(R.string.star_cancel), null)
                .setCancelable(true)
                .create();
        mPermissionDialog.setCanceledOnTouchOutside(false);
        mPermissionDialog.show();
    }

    /**
     * 调用SDK埋点接口上报DMA授权
     *
     * @param auth
     */
    public void report(Context context, boolean auth) {
        // Country comes from the device configuration's primary locale and is sent under both
        // country and country_code.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("package_name", ElvaTorSDK.getInstance().getSdkParams().getPackageName());
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            Locale locale = configuration.locale;
            String country = locale.getCountry();
            jsonObject.put("country", country);
            jsonObject.put("country_code", country);
            jsonObject.put("device_id", DeviceUtils.getDeviceId(context));
            jsonObject.put("ad_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
            jsonObject.put("auth", auth);
            // created_at is in whole seconds, so 1234567 ms becomes 1234.
            jsonObject.put("created_at", System.currentTimeMillis() / 1000);
            ElvaTorSDK.getInstance().dataReport(jsonObject, "dma_auth", "platform");
        } catch (JSONException e) {
            // A JSON error is rethrown as RuntimeException instead of being swallowed, unlike the
            // other methods here.
            throw new RuntimeException(e);
        }
    }

    /**
     * 添加adjust埋点
     *
     * @param token
     * @param content
     */
    public void adjustEvent(String token, String content) {
        ElvaTorEvent.getInstance().adjustEvent(token, content);
    }

    //AdJust上报
    public void ajPurchase(String productId, String currency, double price, String orderId, String purchaseToken) {
        ElvaTorEvent.getInstance().ajPurchase(productId, currency, price, orderId, purchaseToken);
    }


    /**
     * IBT渠道支付
     *
     * @param productId      普通商品id
     * @param serverId
     * @param externalUserId 外部用户id
     * @param cp_order_id
     */
    public void coinsPay(String productId, String serverId, String externalUserId, String cp_order_id) {
        showProgress("", true);
        // These outcomes are tracked as star_pay_success, star_pay_failed and star_pay_finish with
        // the cp_order_id, not as sdk_payment_event. Cancel only closes the dialog.
        ThirdIBT.getInstance().startPay(this, serverId, externalUserId, productId, "", cp_order_id, new OnPayListener() {
            @Override
            public void paySuccess(String s) {
                closeProgress();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    jsonObject.put("data", s);
                    newCallUnity(jsonObject, "onStarPaySuccess");
                    Map<String, Object> evenValues = new HashMap<>();
                    if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                        evenValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                    }
                    evenValues.put("time", System.currentTimeMillis());
                    evenValues.put("cp_order_id", cp_order_id);
                    ElvaTorEvent.getInstance().trackEvent(mContext, "star_pay_success", evenValues);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void payFailed(int i, String s) {
                closeProgress();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", i);
                    jsonObject.put("message", s);
                    jsonObject.put("data", s);
                    newCallUnity(jsonObject, "onStarPayFailed");
                    Map<String, Object> evenValues = new HashMap<>();
                    if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                        evenValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                    }
                    evenValues.put("time", System.currentTimeMillis());
                    evenValues.put("cp_order_id", cp_order_id);
                    evenValues.put("desc", s);
                    evenValues.put("code", i);
                    evenValues.put("device_id", DeviceUtils.getDeviceId(StarUnityActivity.this));
                    ElvaTorEvent.getInstance().trackEvent(mContext, "star_pay_failed", evenValues);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void payCancel() {
                closeProgress();
            }

            @Override
            public void payComplete(String s) {
                closeProgress();
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", ErrorCode.Server.SUCCESS.code);
                    jsonObject.put("message", "ok");
                    jsonObject.put("data", s);
                    newCallUnity(jsonObject, "onStarPayFinish");
                    Map<String, Object> evenValues = new HashMap<>();
                    if (ElvaTorSDK.getInstance().getAccountInfo() != null) {
                        evenValues.put("account_id", ElvaTorSDK.getInstance().getAccountInfo().account_id);
                    }
                    evenValues.put("time", System.currentTimeMillis());
                    evenValues.put("cp_order_id", cp_order_id);
                    ElvaTorEvent.getInstance().trackEvent(mContext, "star_pay_finish", evenValues);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void checkOrderResult(String s) {
                try {
                    newCallUnity(new JSONObject(s), "onStarCheckOrderResult");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 解锁Google Play Games Services中指定成就ID对应的成就。
     */
    public void gpgUnlockAchievement(String achievementId) {
        // This and every gpg method below report through mGPGGamesListener, so each result reaches
        // Unity as starGPGGamesResult.
        ThirdGPGGames.getInstance().unlockAchievement(achievementId, mGPGGamesListener);
    }

    /**
     * 增加Google Play Games Services中指定成就ID对应成就的进度。
     */
    public void gpgIncrementAchievement(String achievementId, int numSteps) {
        ThirdGPGGames.getInstance().incrementAchievement(achievementId, numSteps, mGPGGamesListener);
    }

    /**
     * 将Google Play Games Services中指定成就ID的成就设为“已显示”状态。
     */
    @SuppressWarnings("unused")
    public void gpgRevealAchievement(String achievementId) {
        ThirdGPGGames.getInstance().revealAchievement(achievementId, mGPGGamesListener);
    }

    /**
     * 将Google Play Games Services中指定成就ID对应的成就进度设置为指定值。
     */
    @SuppressWarnings("unused")
    public void gpgSetAchievementSteps(String achievementId, int numSteps) {
        ThirdGPGGames.getInstance().setAchievementSteps(achievementId, numSteps, mGPGGamesListener);
    }

    /**
     * 展示Google Play Games Services的成就列表界面。
     */
    public void gpgShowAchievementsUI() {
        ThirdGPGGames.getInstance().showAchievementsUi(mGPGGamesListener);
    }

    /**
     * 将当前分数提交到Google Play Games Services排行榜。
     */
    @SuppressWarnings("unused")
    public void gpgSubmitScore(String leaderboardId, long score) {
        ThirdGPGGames.getInstance().submitScore(leaderboardId, score, mGPGGamesListener);
    }

    /**
     * 将当前分数及元数据提交到Google Play Games Services排行榜。
     */
    @SuppressWarnings("unused")
    public void gpgSubmitScoreWithTag(String leaderboardId, long score, String scoreTag) {
        ThirdGPGGames.getInstance().submitScore(leaderboardId, score, scoreTag, mGPGGamesListener);
    }

    /**
     * 展示指定排行榜的排行榜UI界面。
     */
    public void gpgShowLeaderboardUI(String leaderboardId) {
        ThirdGPGGames.getInstance().showLeaderboardUi(leaderboardId, mGPGGamesListener);
    }

    /**
     * 展示包含所有排行榜的排行榜UI界面。
     */
    public void gpgShowAllLeaderboardsUI() {
        ThirdGPGGames.getInstance().showAllLeaderboardsUi(mGPGGamesListener);
    }

    /**
     * 加载以当前玩家为中心的排行榜分数。
     */
    @SuppressWarnings("unused")
    public void gpgLoadPlayerCenteredScores(String leaderboardId, int span, int leaderboardCollection,
                                            int maxResults) {
        ThirdGPGGames.getInstance().loadPlayerCenteredScores(
                leaderboardId, span, leaderboardCollection, maxResults, mGPGGamesListener);
    }

    /**
     * 加载当前玩家统计数据。
     */
    @SuppressWarnings("unused")
    public void gpgLoadPlayerStats(boolean forceReload) {
        ThirdGPGGames.getInstance().loadPlayerStats(forceReload, mGPGGamesListener);
    }

    /**
     * 增加Google Play Games Services游戏事件的计数。
     */
    public void gpgIncrementGameEvent(String eventId, int incrementAmount) {
        ThirdGPGGames.getInstance().incrementGameEvent(eventId, incrementAmount, mGPGGamesListener);
    }

    /**
     * 加载Google Play Games Services中的所有游戏事件。
     */
    public void gpgLoadGameEvents(boolean forceReload) {
        ThirdGPGGames.getInstance().loadGameEvents(forceReload, mGPGGamesListener);
    }

    /**
     * 加载Google Play Games Services中指定ID的游戏事件。
     */
    @SuppressWarnings("unused")
    public void gpgLoadGameEventsByIds(String eventIdsJsonOrCsv, boolean forceReload) {
        ThirdGPGGames.getInstance().loadGameEventsByIds(
                forceReload, parseGameEventIds(eventIdsJsonOrCsv), mGPGGamesListener);
    }

    /**
     * 写入一存档槽到Google Play Games Services云存档。
     */
    @SuppressWarnings("unused")
    public void gpgCloudSaveWrite(String saveName, String saveDescription, String data) {
        // writeCloudSave takes data before the description, the reverse of this method's own
        // parameter order.
        ThirdGPGGames.getInstance().writeCloudSave(saveName, data, saveDescription, mGPGGamesListener);
    }

    /**
     * 从Google Play Games Services云存档读取指定名称的存档槽。
     */
    @SuppressWarnings("unused")
    public void gpgCloudSaveRead(String saveName) {
        ThirdGPGGames.getInstance().readCloudSave(saveName, mGPGGamesListener);
    }

    /**
     * 从Google Play Games Services云存档删除指定名称的存档槽。
     */
    @SuppressWarnings("unused")
    public void gpgCloudSaveDelete(String saveName) {
        ThirdGPGGames.getInstance().deleteCloudSave(saveName, mGPGGamesListener);
    }

    /**
     * 列出已保存的Google Play Games Services云存档槽。
     */
    @SuppressWarnings("unused")
    public void gpgCloudSaveList() {
        ThirdGPGGames.getInstance().listCloudSaves(mGPGGamesListener);
    }

    public void gpgRecallRequestSessionId() {
        // The session id comes back through mGPGGamesListener's success payload.
        ThirdGPGGames.getInstance().requestRecallSessionId(mGPGGamesListener);
    }

    private String[] parseGameEventIds(String eventIdsJsonOrCsv) {
        // Accepts a JSON array or comma-separated text. Empty input gives an empty array.
        if (TextUtils.isEmpty(eventIdsJsonOrCsv)) {
            return new String[0];
        }

        List<String> eventIds = new ArrayList<>();
        try {
            // Example: ["e1","","e2"] gives e1 and e2, with empty strings skipped.
            JSONArray jsonArray = new JSONArray(eventIdsJsonOrCsv);
            for (int i = 0; i < jsonArray.length(); i++) {
                String eventId = jsonArray.optString(i);
                if (!TextUtils.isEmpty(eventId)) {
                    eventIds.add(eventId);
                }
            }
        } catch (Throwable ignored) {
            // Text that is not a JSON array, such as "e1, e2,,", is split and trimmed instead,
            // giving e1 and e2.
            String[] split = eventIdsJsonOrCsv.split(",");
            for (String item : split) {
                String trimmed = item.trim();
                if (!TextUtils.isEmpty(trimmed)) {
                    eventIds.add(trimmed);
                }
            }
        }

        return eventIds.toArray(new String[0]);
    }


    /**
     * 拉起GP商店
     *
     * @param packageName
     */
    public void jumpGooglePlayStore(String packageName) {
        // Opens the store page in whatever app handles ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no app does.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 检测当前设备是否是模拟器
     */
    public boolean checkEmulator() {
        // Returns false when the checker class is absent. Otherwise it defers to EmulatorChecker.
        if (!ElvaTorUtil.isPresent("com.star.sdk.data.utils.EmulatorChecker")) {
            Logger.d("判定设备是否是模拟器的依赖项缺失！！直接返回false");
            return false;
        } else
            return EmulatorChecker.INSTANCE.isEmulatorV3(this, true);
    }

    /**
     * 拉取艾伯特渠道商品信息，以便本地化
     */
    public void requestCoinsSkuDetails(String productIds) {
        Logger.d("获取艾伯特渠道商品本地化信息的商品源id：" + productIds);
        // Empty input is logged and ignored, and malformed JSON is caught and logged.
        try {
            if (TextUtils.isEmpty(productIds)) {
                Logger.e("商品ID为空!!");
                return;
            }
            JSONObject jsonObject = new JSONObject(productIds);
            Gson gson = new Gson();
            GoodIds goodIds = gson.fromJson(jsonObject.toString(), GoodIds.class);
            List<String> productIdsList = goodIds.getProductIdList();
            String productIdString = "";
            // Joins ids with commas. Example: [a,"",b] gives "a,,b", but ["",b] gives "b" because
            // a leading empty id leaves the string empty.
            for (int i = 0; i < productIdsList.size(); i++) {
                if (TextUtils.isEmpty(productIdString)) {
                    productIdString = productIdsList.get(i);
                } else {
                    productIdString += ("," + productIdsList.get(i));
                }
            }
            ThirdIBT.getInstance().queryAllSkuDetails(productIdString);
        } catch (JSONException e) {
            Logger.e("解析商品id数据出现异常：" + e.getMessage());
        }
    }

    /**
     * 获取Google Play国家码
     */
    public void getGooglePlayCountryCode() {
        // The billing result arrives asynchronously and is reported as OnStorefrontInfoResult.
        ThirdGoogle.getInstance().getBillingConfigAsync((responseCode, debugMessage, countryCode) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(countryCode)) {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("country_code", countryCode);
                    jsonData.put("countryCode", countryCode);
                    jsonObject.put("data", jsonData);
                    // A non-empty country replaces the billing response code with 20000 and
                    // appears under both key spellings. Without a country, Unity gets the billing
                    // response code and no data.
                    responseCode = 20000;
                }
                jsonObject.put("code", responseCode);
                jsonObject.put("message", debugMessage);
                newCallUnity(jsonObject, "OnStorefrontInfoResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public void setPackageName(String packageName) {
    }

    public boolean isWindowsPlatForm() {
        return false;
    }

    public boolean isReady(String a) {
        return true;
    }
}
