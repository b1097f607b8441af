/*
 * Singleton front end through which a game sets up the SDK, logs in and binds accounts, creates
 * and verifies orders, and loads ads and reports events. Almost every request method sends a
 * blocking ElvaTorApi call to a two-thread pool, then posts the ResponseWrapper to the main thread
 * with runOnUIThread. There the result may update the shared accountInfo before the call's own
 * listener, or every registered IElvaTorListener, is told. attachBaseContext must supply the
 * Application before init can build SDKParams, look up the advertising ID (whose completion fires
 * onInit), set up the event and account plugins, and start a timer that replays pending
 * verification logs every 15 seconds. The is_retrying flag pauses that replay while orderVerify is
 * waiting on the server.
 */
package com.star.union.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.star.union.network.beans.PayParamsBean;
import com.star.union.network.entity.request.QrAuthorizerRq;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.entity.response.BindStatus;
import com.star.union.network.entity.response.InitResponse;
import com.star.union.network.entity.response.LogInfo;
import com.star.union.network.entity.response.OrderInfo;
import com.star.union.network.entity.response.OutServiceResponse;
import com.star.union.network.entity.response.PidResponse;
import com.star.union.network.entity.response.PlayIntegrityVerifyResponse;
import com.star.union.network.entity.response.QuestionResponse;
import com.star.union.network.entity.response.ResponseWrapper;
import com.star.union.network.entity.response.VerifyResponse;
import com.star.union.network.listener.IElvaTorListener;
import com.star.union.network.listener.VKCallBackListener;
import com.star.union.network.plugin.ElvaTorAd;
import com.star.union.network.plugin.StarAccount;
import com.star.union.network.plugin.interfaces.Callback;
import com.star.union.network.plugin.interfaces.MDAListener;
import com.star.union.network.plugin.interfaces.OnBindListener;
import com.star.union.network.plugin.interfaces.OnBuildOrderListener;
import com.star.union.network.plugin.interfaces.OnLoginListener;
import com.star.union.network.plugin.interfaces.OnPlayIntegrityVerifyListener;
import com.star.union.network.plugin.interfaces.OnQrAuthorizerListener;
import com.star.union.network.plugin.interfaces.OnQuerySkuListener;
import com.star.union.network.plugin.interfaces.OnVerifyAccountListener;
import com.star.union.network.plugin.interfaces.OnVerifyListener;
import com.star.union.network.plugin.interfaces.QuestionListener;
import com.star.union.network.utils.AdvertisingIdClient;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.GetUTCTimeUtil;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A second instance cannot be built from outside, because the constructor is private and
 * getInstance hands out the one stored in instance. Fields here are written from pool threads, the
 * timer thread and the main thread, and most result handling is posted to the main thread so that
 * accountInfo changes happen there.
 */
public final class ElvaTorSDK {
    /**
     * Public action codes with the values 1 through 9, each used once. No method in this class
     * reads them.
     */
    public static final int BACKGROUND_BIND = 6;
    public static final int BIND_ACCOUNT = 1;
    public static final int ENTER_GAME = 5;
    public static final int LOGIN = 3;
    public static final int PGS_COVER_LOGIN = 9;
    public static final int PGS_LOGIN = 7;
    public static final int PGS_SWITCH = 8;
    public static final int UNBIND_ACCOUNT = 2;
    public static final int VERIFY = 4;
    /**
     * Created lazily by getInstance, which holds the class lock so two threads cannot each create
     * one.
     */
    private static ElvaTorSDK instance;
    /**
     * Zero until setStartTime is called. This class only stores and returns it.
     */
    private long startTime = 0;
    //上报账号ID
    private String cp_account_id = "";
    /**
     * Stored for callers through its getter and setter. Nothing else in this class reads it.
     */
    private String server_id;
    private String device_id;

    public String getServer_id() {
        return server_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getCp_account_id() {
        return cp_account_id;
    }

    public void setCp_account_id(String cp_account_id) {
        this.cp_account_id = cp_account_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    /**
     * Declared below its accessors, which Java allows because field order does not limit use
     * inside methods.
     */
    private String role_id;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    //是否需要二次弹窗
    private boolean needSecondaryPopup = false;

    public boolean isNeedSecondaryPopup() {
        return needSecondaryPopup;
    }

    public void setNeedSecondaryPopup(boolean isSecondaryPopupUp) {
        this.needSecondaryPopup = isSecondaryPopupUp;
    }


    /**
     * Replaced by every init call that passes the two null checks, including a repeated call that
     * the initialized guard later stops. It serves as the context for plugins, event tracking and
     * the out-of-service dialog.
     */
    private Activity activity;
    /**
     * Set only by attachBaseContext. init returns early while this is still null.
     */
    private Application application;
    /**
     * Kept in step with Logger's debug switch by setDebug.
     */
    public boolean isDebug = false;
    /**
     * Listeners that receive SDK-wide notifications. setListener adds to it only under its own
     * monitor, and never adds null or a duplicate.
     */
    private final List<IElvaTorListener> elvaTorListeners = new ArrayList<>();
    private QuestionListener questionListener;

    /**
     * The current account. Successful login, bind, unbind and email responses that carry an object
     * replace it. The order methods use it as the login check and read the account id from it.
     */
    private AccountInfo accountInfo;
    /**
     * Created once by init. loadSkuIds, initAdModule, uploadMsgStatus and the advertising-ID task
     * read it, so they depend on init having run.
     */
    private SDKParams sdkParams;
    /**
     * Two worker threads that run the blocking ElvaTorApi calls. Extra tasks wait in the
     * executor's queue while both threads are busy.
     */
    private ExecutorService pool = Executors.newScheduledThreadPool(2);
    /**
     * Becomes true only inside notifyInitSuccess on the main thread, after the advertising-ID
     * lookup finishes. From then on a repeated init returns early.
     */
    private boolean initialized = false;


    /**
     * Written by setTServer together with ElvaTorApi.setDebug.
     */
    public String operation = "";
    /**
     * Only stored and returned by this class.
     */
    public String ip_address_operation = "";

    //是否重试
    private boolean is_retrying = false;
    //上报的归因数据
    private String referrer = "";
    /**
     * Only stored and returned by this class, like privateProtocol below.
     */
    private String userProtocol;
    private String privateProtocol;

    public boolean isSupportPgs() {
        return supportPgs;
    }

    public void setSupportPgs(boolean supportPgs) {
        this.supportPgs = supportPgs;
    }

    /**
     * Public as well as reachable through isSupportPgs and setSupportPgs. This class never reads
     * it itself.
     */
    public boolean supportPgs = false;

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getReferrer() {
        return referrer;
    }

    /**
     * Null until initAdModule gets a success code. After that it holds the response that was
     * handed to ElvaTorAd.
     */
    private InitResponse initAdResponse;
    /**
     * Built on the first 403 notice and then reused, so repeated notices cannot stack dialogs.
     */
    private AlertDialog outServiceDialog;

    public InitResponse getInitAdResponse() {
        return initAdResponse;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    public String getPrivateProtocol() {
        return privateProtocol;
    }

    public void setPrivateProtocol(String privateProtocol) {
        this.privateProtocol = privateProtocol;
    }

    public void setIs_retrying(boolean is_retrying) {
        this.is_retrying = is_retrying;
    }

    /**
     * Returns the live list rather than a copy. Adding or removing through it changes who is
     * notified, and it bypasses the duplicate and null checks in setListener.
     */
    public List<IElvaTorListener> getElvaTorListeners() {
        return elvaTorListeners;
    }

    public QuestionListener getQuestionListener() {
        return questionListener;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ElvaTorSDK() {
    }

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static synchronized ElvaTorSDK getInstance() {
        if (instance == null) instance = new ElvaTorSDK();
        return instance;
    }


    public void setIp_address_operation(String ip_address_operation) {
        this.ip_address_operation = ip_address_operation;
    }

    public String getIp_address_operation() {
        return ip_address_operation;
    }

    /**
     * 是否开启调试，默认关闭
     */
    @SuppressWarnings("unused")
    public void setDebug(boolean debug) {
        // Sets Logger first so that log output follows the flag from this point on.
        Logger.setDebug(debug);
        this.isDebug = debug;
    }

    /**
     * 获取 SDK 中的 Application
     *
     * @param application Application 的上下文
     */
    public void attachBaseContext(Application application) {
        // Must run before init. Otherwise init logs a message and returns without doing anything.
        this.application = application;
    }


    /**
     * 初始化
     *
     * @param activity 调用初始化的 Activity
     */
    public synchronized void init(Activity activity, int game_id, int store_version) {
        // Any Throwable thrown in the steps below is caught, logged, and reported as the
        // star_init_sdk_failed event instead of reaching the caller.
        try {
            Logger.d("ElvaTorSDK开始初始化");
            // Both null checks return quietly after a log line. The caller gets no callback and
            // onInit is never fired.
            if (activity == null) {
                Logger.d("activity is null");
                return;
            }
            if (application == null) {
                Logger.d("application不能为空！");
                return;

            }
            // The activity is stored before the initialized check, so a repeated call still swaps
            // in the newer activity even though it then returns.
            this.activity = activity;

            // initialized is set only when notifyInitSuccess runs. Calls made before the
            // advertising-ID lookup has finished therefore get past this guard.
            if (initialized) {
                Logger.w("ElvaTor init should be called only once");
                return;
            }

            //初始化sdk参数
            if (sdkParams == null) {
                // The null check means a retry after an earlier exception reuses the existing
                // params. The third argument is always 0 here.
                sdkParams = SDKParams.create(application, game_id, 0, store_version);
            }


            // Runs on its own thread and returns at once. onInit reaches listeners later, from
            // that thread's result posted to the main thread.
            determineAdvertisingInfo(application.getApplicationContext());
            //初始化事件
            ElvaTorEvent.getInstance().init("com.star.union.elvator.event.SuEvent", application, activity);

            //初始化第三方登录
            StarAccount.getInstance().init("com.star.union.elvator.third.SuAccount", application, activity);


            //初始化完成之后启动定时校验订单
            startTimerVerifyOrder();

            // Parameters for the success event. The device id is read from the activity that was
            // just stored.
            Map<String, Object> params = new HashMap<>();
            params.put("device_id", DeviceUtils.getDeviceId(activity));
            // ad_id is read now, while the advertising-ID task started above may still be running,
            // so it can be unset at this point.
            if (sdkParams != null) {
                params.put("ad_id", sdkParams.getAdID());
            }

            // Fired after the plugins and the timer were started without throwing.
            ElvaTorEvent.getInstance().trackEvent(activity, "star_init_sdk", params);

        } catch (Throwable e) {
            //初始化异常，提示
            Log.e("ElvaTorSDK", "初始化SDK出现未知异常，可能会出现重大bug及功能异常，请联系开发人员重点排查！！！！");
            // e.getMessage() can be null, in which case the log shows the text "null".
            Log.e("ElvaTorSDK", "初始化异常日志:" + e.getMessage());
            // Built again here because the try block's map is out of scope. It holds the same
            // device_id and ad_id fields, plus error_info.
            Map<String, Object> params = new HashMap<>();
            params.put("device_id", DeviceUtils.getDeviceId(activity));
            if (sdkParams != null) {
                params.put("ad_id", sdkParams.getAdID());
            }
            // Concatenating with an empty string turns a null message into the text "null", so the
            // map never holds a null value.
            params.put("error_info", e.getMessage() + "");
            ElvaTorEvent.getInstance().trackEvent(activity, "star_init_sdk_failed", params);
            // The stack trace is only printed. init returns normally and initialized stays false
            // unless the advertising task has already finished.
            e.printStackTrace();
        }
    }

    /**
     * Copies the map into one JSONObject and passes that same object to every listener's
     * conversionData. Keys follow the map's iteration order. A Throwable from a put or from a
     * listener ends the loop and is only printed, so any later listeners are skipped.
     */
    public void buildAfConversionData(Map<String, Object> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            Set<String> set = map.keySet();
            for (String key : set) {
                Object obj = map.get(key);
                jsonObject.put(key, obj);
            }
            for (int i = 0; i < elvaTorListeners.size(); i++) {
                elvaTorListeners.get(i).conversionData(jsonObject);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获取 Application 上下文
     *
     * @return Application
     */
    public Context getApplication() {
        // Returns null until attachBaseContext has been called.
        return application;
    }

    /**
     * 设置 登录、支付回调监听
     *
     * @param withCallback IElvaTorListener
     */
    public void setListener(IElvaTorListener withCallback) {
        // Takes the list's monitor so that it is not changed while a synchronized notification
        // loop is running. contains uses equals, so a listener that is already present is not
        // added again.
        synchronized (elvaTorListeners) {
            if (withCallback != null) {
                if (!elvaTorListeners.contains(withCallback)) {
                    elvaTorListeners.add(withCallback);
                }
            }
        }
    }

    /**
     * 设置 问卷回调监听
     *
     * @param questionListener 问卷回调
     */
    public void setQuestionListener(QuestionListener questionListener) {
        // Only one question listener is kept, and each call replaces the last one.
        this.questionListener = questionListener;
    }

    /**
     * Null until init has created it.
     */
    public SDKParams getSdkParams() {
        return sdkParams;
    }

    /**
     * ***************************** core action ******************************************
     */
    public void startTimerVerifyOrder() {
        // Each call creates a new Timer and so a new background thread. Calling it twice makes two
        // timers replay the same stored logs.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    final LogInfo info = ElvaTorApi.queryLogInfo();
                    // Skips the replay when there is no stored log, when the log id is 0, or while
                    // orderVerify has set is_retrying. This way the timer does not send the same
                    // purchase alongside a live verification.
                    if (info != null && info.getLogId() != 0 && !is_retrying) {
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on a pool thread so that the network call does not hold up
                                // the timer thread. The stored URL, body and order id are sent
                                // again as they were saved.
                                ResponseWrapper responseWrapper = ElvaTorApi.backGroundTask(info.getUrl(), info.getLogContent(), info.getOrder_id());
                                if (responseWrapper != null) {
                                    // On this path the wrapper's object is expected to be the raw
                                    // JSON string, which Gson then parses into VerifyResponse.
                                    String result = (String) responseWrapper.getObject();
                                    if (!TextUtils.isEmpty(result)) {
                                        Gson gson = new Gson();
                                        VerifyResponse response = gson.fromJson(result, VerifyResponse.class);
                                        // Only purchases that are not sandbox purchases are
                                        // reported to the event trackers, priced in USD. The
                                        // product id fills two of trackPay's parameters.
                                        if (!response.isSand_box()) {
                                                ElvaTorEvent.getInstance().trackPay(activity,""+response.getUsd_price(),response.getProduct_id(),response.getProduct_id(),"","USD",response.getOrder_id());
                                                ElvaTorEvent.getInstance().purchase("USD",response.getProduct_id(),response.getUsd_price(),"",response.getTrans_date());
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    //异常
                    e.printStackTrace();
                }
            }
        };
        // This Timer is not kept in a field, so nothing in this class can cancel it later.
        Timer timer = new Timer();
        // Timer.schedule with a period uses fixed delay. The first run comes 1 s after this call,
        // then each run starts 15 s after the one before, at about 1 s, 16 s, 31 s and so on,
        // drifting later if a run is slow.
        timer.schedule(task, 1000, 15 * 1000);//延时1000ms后执行，15s执行一次
    }

    /**
     * Bound to the main looper, so every runnable posted through it runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void runOnUIThread(Runnable runnable) {
        // Always posts, even from the main thread. The runnable therefore runs on a later loop
        // pass and never inline.
        mHandler.post(runnable);
    }

    /**
     * Guest login. isCover is forwarded to the server unchanged, and listeners see the channel
     * label "tourist".
     */
    public void buildAccount(boolean isCover) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking request on a pool thread. The result goes back to the main thread
                // before any state changes.
                final ResponseWrapper responseWrapper = ElvaTorApi.buildAccount(isCover);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("收到登录返回数据");
                        // accountInfo is replaced only on success. On failure it keeps any earlier
                        // value, and listeners are sent loginFailed.
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            accountInfo = (AccountInfo) responseWrapper.getObject();
                        }
                        // accountInfo can still be null after a success code if the response
                        // carried no object. That case is also reported as loginFailed with the
                        // server's code.
                        if (accountInfo == null || responseWrapper.getCode() != ErrorCode.Server.SUCCESS.code) {
                            //通知
                            synchronized (elvaTorListeners) {
                                for (int i = 0; i < elvaTorListeners.size(); i++) {
                                    // Every registered listener gets the same code and message. No
                                    // per-call listener exists for this method.
                                    elvaTorListeners.get(i).loginFailed(responseWrapper.getCode(), "tourist", responseWrapper.getMsg());
                                }
                            }
                            return;
                        }
                        synchronized (elvaTorListeners) {
                            //通知
                            if (accountInfo != null) {
                                // The raw response info is attached to the account before
                                // listeners see it, so each listener can read it.
                                accountInfo.setDefaultJson(responseWrapper.getInfo());
                            }
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).loginSuccess("tourist", accountInfo);
                            }

                        }
                    }
                });
            }
        });
    }

    public void setTServer(String server) {
        // Stores the server value in operation and passes it on to ElvaTorApi.setDebug.
        operation = server;
        ElvaTorApi.setDebug(server);
    }


    /**
     * 游客绑定
     *
     * @param account       账号
     * @param userId        第三方用户ID
     * @param userName      第三方用户名
     * @param email         邮箱
     * @param avatar        头像
     * @param identity_type 渠道类型
     * @param auth_token    验证token
     * @param payload_token 荷载验证token
     */
    public void bindThird(final long account, final String userId, final String userName, final String email, final String avatar, final int identity_type, final String auth_token,String payload_token, final OnBindListener bindListener) {
        // On code 20000 with an object, the bound account replaces accountInfo. If the object is
        // null, onBindSuccess receives the previous accountInfo, which may be null. Only the
        // listener passed in is told; registered listeners are not.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.bindThirdAccount(account, userId, userName, email, avatar, identity_type, auth_token,payload_token);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        // 20000 is compared directly here, while buildAccount uses
                        // ErrorCode.Server.SUCCESS.code for the same check.
                        boolean isBindSuccess = responseWrapper.getCode() == 20000;

                        if (isBindSuccess) {

                            if (responseWrapper.getObject() != null) {
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            if (bindListener != null) {
                                // The Registration event fires after this callback on every
                                // successful bind, even when bindListener is null.
                                bindListener.onBindSuccess(accountInfo);
                            }
                            
                            // 在绑定成功后追加上报Registration事件
                            ElvaTorEvent.getInstance().trackTTEvent("Registration", null);

                        } else if (bindListener != null) {
                            // Failure leaves accountInfo unchanged.
                            bindListener.onBindFailed(responseWrapper.getCode(), responseWrapper.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * Leaves the accountInfo field unchanged because the loop uses a local variable of the same
     * name. Failure codes and empty objects produce no callback at all.
     */
    public void loadBindInfo(final long account_id) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.loadBindInfo(account_id);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isBindSuccess = responseWrapper.getCode() == 20000;
                        if (isBindSuccess) {
                            if (responseWrapper.getObject() != null) {
                                for (int i = 0; i < elvaTorListeners.size(); i++) {
                                    // The same object is cast again on every pass, so
                                    // setDefaultJson runs once per listener and every listener
                                    // receives that one instance.
                                    AccountInfo accountInfo = (AccountInfo) responseWrapper.getObject();
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                    elvaTorListeners.get(i).loadBindInfo(accountInfo);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 第三方账号解绑
     *
     * @param account       账号
     * @param userId        第三方用户ID
     * @param userName      第三方用户名
     * @param email         邮箱
     * @param avatar        头像
     * @param identity_type 渠道类型
     * @param auth_token    验证token
     * @param payload_token 荷载验证token
     */
    public void unbindThird(final long account, final String userId, final String userName, final String email, final String avatar, final int identity_type, final String auth_token,String payload_token, final OnBindListener bindListener) {
        // Follows the same success and failure handling as bindThird, but without the Registration
        // event. The unbound account returned by the server replaces accountInfo.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.unbindThird(account, userId, userName, email, avatar, identity_type, auth_token,payload_token);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isBindSuccess = responseWrapper.getCode() == 20000;

                        if (isBindSuccess) {

                            if (responseWrapper.getObject() != null) {
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            if (bindListener != null) {
                                bindListener.onBindSuccess(accountInfo);
                            }

                        } else if (bindListener != null) {
                            bindListener.onBindFailed(responseWrapper.getCode(), responseWrapper.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * 第三方账号登录（切换账号）
     *
     * @param authToken     验证token
     * @param userId        第三方用户ID
     * @param userName      第三方用户名
     * @param email         邮箱
     * @param avatar        头像
     * @param identity_type 渠道类型
     * @param channel       渠道
     * @param payload_token 荷载验证token
     */
    public void loginByThird(final String authToken, final String userId, final String userName, final String email, final String avatar, final int identity_type, final String channel,String payload_token, final OnLoginListener onLoginListener) {
        // channel is not sent to the server. It is only echoed back to onLoginListener so that the
        // caller can tell which login finished.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // payload_token is forwarded along with the profile fields.
                final ResponseWrapper responseWrapper = ElvaTorApi.login(authToken, userId, userName, email, avatar, identity_type, payload_token);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isBindSuccess = responseWrapper.getCode() == 20000;

                        if (isBindSuccess) {

                            if (responseWrapper.getObject() != null) {
                                // A successful third-party login replaces the current account.
                                // Registered listeners are not notified; only onLoginListener is.
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            if (onLoginListener != null) {
                                onLoginListener.onLoginSucceed(channel, accountInfo);
                            }

                        } else {
                            if (onLoginListener != null) {
                                onLoginListener.onLoginFailed(channel, responseWrapper.getCode(), responseWrapper.getMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 校验第三方账号
     *
     * @param authToken     验证token
     * @param userId        第三方用户ID
     * @param userName      第三方用户名
     * @param email         邮箱
     * @param avatar        头像
     * @param identity_type 渠道类型
     * @param channel       渠道
     * @param payload_token 荷载验证token
     */
    public void verifyAccount(final String authToken, final String userId, final String userName, final String email, final String avatar, final int identity_type, final String channel, final String payload_token, final OnVerifyAccountListener onVerifyAccountListener) {
        // Checks a third-party account without logging in. The result goes into a local variable,
        // so accountInfo stays unchanged whatever the server answers.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.verifyAccount(authToken, userId, userName, email, avatar, identity_type, payload_token);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isBindSuccess = responseWrapper.getCode() == 20000;

                        if (isBindSuccess) {

                            AccountInfo temp = null;
                            if (responseWrapper.getObject() != null) {
                                temp = (AccountInfo) responseWrapper.getObject();
                                if (temp != null) {
                                    temp.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            if (onVerifyAccountListener != null) {
                                // temp is null when a success response has no object.
                                onVerifyAccountListener.onLoginSucceed(channel, temp);
                            }

                        } else {
                            if (onVerifyAccountListener != null) {
                                onVerifyAccountListener.onLoginFailed(channel, responseWrapper.getCode(), responseWrapper.getMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Needs a logged-in account. Without one it returns after a log line and the listener is never
     * called.
     */
    public void buildOrder(final String cp_orderId, final String serverId, final String roleId, final String productId, final int payType, final String ext, final String amount, final long price_amount_micros, final String price_currency_code, final OnBuildOrderListener onBuildOrderListener) {
        if (this.accountInfo == null) {
            Logger.d("you are not login...");
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // accountInfo is read again on the pool thread, so the account id used is whatever
                // account is current when the task runs.
                final ResponseWrapper responseWrapper = ElvaTorApi.buildOrderNum(accountInfo.getAccount_id(), cp_orderId, serverId, roleId, productId, payType, ext, amount, price_amount_micros, price_currency_code);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the wrapper's object is cast to OrderInfo for the listener.
                        if (responseWrapper.getCode() == 20000) {
                            if (onBuildOrderListener != null) {
                                onBuildOrderListener.success((OrderInfo) responseWrapper.getObject());
                            }
                        } else {
                            if (onBuildOrderListener != null) {
                                onBuildOrderListener.failed(responseWrapper.getCode(), responseWrapper.getMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The login check only gates the call. The account id is not added here; payParamsBean is sent
     * as the caller built it.
     */
    public void createCheckstandOrder(PayParamsBean payParamsBean, final OnBuildOrderListener onBuildOrderListener) {
        if (this.accountInfo == null) {
            Logger.d("you are not login...");
            return;
        }
        pool.execute(() -> {
            final ResponseWrapper responseWrapper = ElvaTorApi.createCheckstandOrder(payParamsBean);
            runOnUIThread(() -> {
                if (responseWrapper.getCode() == 20000) {
                    if (onBuildOrderListener != null) {
                        onBuildOrderListener.success((OrderInfo) responseWrapper.getObject());
                    }
                } else {
                    if (onBuildOrderListener != null) {
                        onBuildOrderListener.failed(responseWrapper.getCode(), responseWrapper.getMsg());
                    }
                }
            });
        });
    }

    /**
     * sdkParams supplies the game name, so this depends on init having created sdkParams. ids and
     * storeName are sent unchanged.
     */
    public void loadSkuIds(final String ids, final String storeName, final OnQuerySkuListener onQuerySkuListener) {
        //查询商品
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.getSkuIds(sdkParams.getGameName(), storeName, ids);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == 20000) {
                            if (onQuerySkuListener != null) {
                                // On success the object is cast to PidResponse.
                                onQuerySkuListener.result((PidResponse) responseWrapper.getObject());
                            }
                        } else {
                            if (onQuerySkuListener != null) {
                                onQuerySkuListener.failed(responseWrapper.getCode(), responseWrapper.getMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the caller's thread, not posted to the main thread. Null entries are skipped because
     * the list returned by getElvaTorListeners can be changed directly.
     */
    public void notifyLoadSkuFailed(int code, String querySkuId, String extraInfo) {
        synchronized (elvaTorListeners) {
            for (int i = 0; i < elvaTorListeners.size(); i++) {
                if (elvaTorListeners.get(i) != null) {
                    elvaTorListeners.get(i).loadSkuFailed(code, querySkuId, extraInfo);
                }
            }
        }
    }

    /**
     * Same delivery as notifyLoadSkuFailed: caller's thread, list lock held, null entries skipped.
     */
    public void notifyLoadSubFailed(int code, String sub_info) {
        synchronized (elvaTorListeners) {
            for (int i = 0; i < elvaTorListeners.size(); i++) {
                if (elvaTorListeners.get(i) != null) {
                    elvaTorListeners.get(i).loadSubFailed(code, sub_info);
                }
            }
        }
    }

    /**
     * Verifies one purchase with the server. While the request is in flight, is_retrying stops the
     * timer from replaying stored logs.
     */
    public void orderVerify(final String cp_orderId, final String orderId, final String sku, final String purchase_token, final String receipt, final long amount_micros, final String price_currency_code, final String price, final OnVerifyListener onVerifyListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // With no logged-in account the request is sent with account id 0 instead of being
                // refused.
                long account_id = accountInfo != null ? accountInfo.getAccount_id() : 0;
                // Set on the pool thread before the blocking call and cleared on the main thread
                // once the result arrives. Between those two points the timer skips its replay.
                is_retrying = true;
                final ResponseWrapper responseWrapper = ElvaTorApi.orderVerify(account_id, cp_orderId, orderId, sku, purchase_token, receipt, amount_micros, price_currency_code, price);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, before any listener code runs, so the flag goes back to
                        // false whatever the outcome.
                        is_retrying = false;
                        if (responseWrapper.getCode() == 20000) {
                            if (onVerifyListener != null) {
                                String result = (String) responseWrapper.getObject();
                                // A success code with an empty body calls neither result nor
                                // failed. The listener then receives nothing.
                                if (!TextUtils.isEmpty(result)) {
                                    Gson gson = new Gson();
                                    VerifyResponse response = gson.fromJson(result, VerifyResponse.class);
                                    // The listener gets the parsed response, the raw JSON it came
                                    // from, and the wrapper's info string.
                                    onVerifyListener.result(response, result,responseWrapper.getInfo());
                                }
                            }
                        } else {
                            if (onVerifyListener != null) {
                                onVerifyListener.failed(responseWrapper.getCode(), responseWrapper.getMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Called once per advertising-ID lookup, from either its success path or its error path. Each
     * registered listener gets code 20000.
     */
    private void notifyInitSuccess() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                synchronized (elvaTorListeners) {
                    for (int i = 0; i < elvaTorListeners.size(); i++) {
                        elvaTorListeners.get(i).onInit(20000, "初始化成功");
                    }
                }
                // Set after the listeners run, on the main thread. Any init call arriving from
                // then on stops at the guard.
                initialized = true;
            }
        });
    }

    /**
     * Uses a new single-thread executor per call. The shared-preferences cache means the
     * advertising-ID client is queried only while no value, not even the sentinel, has been
     * stored.
     */
    private void determineAdvertisingInfo(final Context context) {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A stored "no-advertisingId" means an earlier lookup found nothing. It is
                    // turned into an empty ID below without asking again.
                    String advertisingId = ElvaTorUtil.getDataFromSharedPreferences(context, "advertisingId");
                    if (TextUtils.isEmpty(advertisingId)) {
                        advertisingId = AdvertisingIdClient.getGoogleAdId(context);
                        if (TextUtils.isEmpty(advertisingId)) {
                            // Storing the sentinel means that on the next start, for example, the
                            // cache read returns "no-advertisingId", the advertising-ID client is
                            // skipped, and sdkParams gets "".
                            ElvaTorUtil.saveDataToSharedPreferences(context, "advertisingId", "no-advertisingId");
                        } else {
                            ElvaTorUtil.saveDataToSharedPreferences(context, "advertisingId", advertisingId);
                        }
                    } else {
                        // The sentinel never reaches sdkParams, so callers of getAdID see an empty
                        // string rather than the marker.
                        if ("no-advertisingId".equals(advertisingId)) {
                            advertisingId = "";
                        }
                    }
                    // sdkParams exists because init creates it before starting this task.
                    sdkParams.setAdID(advertisingId);

                    // Initialisation counts as finished only once the ad ID is settled, which is
                    // why onInit comes from here and not from init.
                    notifyInitSuccess();
                } catch (Throwable e) {
                    // Listeners are told about success even when the lookup throws. In that case
                    // sdkParams keeps whatever ad ID it had before.
                    notifyInitSuccess();
                    ElvaTorUtil.saveDataToSharedPreferences(context, "advertisingId", "no-advertisingId");
                    Logger.d("获取google广告id失败,但是依然通知游戏初始化成功,不能因为没有获取到广告id阻塞游戏进程");
                }
            }
        });

    }

    /**
     * 停服弹窗
     */
    public void showOutServiceDialog(int code, final Object entity) {
        // Only code 403 does anything. Other codes post a runnable that does nothing.
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (code == 403) {
                    // With a null entity the dialog shows an empty message.
                    String str = "";
                    if (entity != null) {
                        OutServiceResponse out_response = (OutServiceResponse) entity;
                        StringBuilder sb = new StringBuilder();
                        sb.append(out_response.getNotifies());
                        // finish_at is in seconds. Multiplying by 1000L keeps the arithmetic in
                        // long, so for example 90 becomes 90000 ms, and large values cannot
                        // overflow int.
                        long millis = out_response.getFinish_at() * 1000L;
                        // The formatted UTC time is appended straight after the notice text, with
                        // no separator.
                        sb.append(GetUTCTimeUtil.getUTCTimeStr(millis));
                        str = sb.toString();
                    }
                    // The message is set only when the dialog is first built. Later 403 calls show
                    // the first message again.
                    if (outServiceDialog == null) {
                        // Needs the activity stored by init. Building the dialog needs a window
                        // context.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(str);
                        builder.setCancelable(true);
                        builder.setPositiveButton("I know", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        outServiceDialog = builder.create();
                    }
                    // Showing an already visible dialog is skipped, so repeated notices do not
                    // reopen it.
                    if (!outServiceDialog.isShowing()) {
                        outServiceDialog.show();
                    }
                }
            }
        });
    }

    /**
     * The callback runs only for code 20000 with a non-null response. Failures produce no
     * callback.
     */
    public void getQuestionInfo(final String source, final Callback callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.getQuestionInfo(source);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == 20000) {
                            QuestionResponse response = (QuestionResponse) responseWrapper.getObject();
                            if (response != null) {
                                if (callback != null) {
                                    callback.onback(response, responseWrapper.getInfo());
                                }
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * 验证Flexion订单专用
     */
    public void verify_flexion_order(final String store, final String transactionId, final String payload, final String role_id, final String server_id, final String order_id, final String currency_code, final double price, final String product_id) {
        // Fire-and-forget verification of a store transaction. The result of flex_Verify is
        // discarded, and the caller gets no callback.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                ElvaTorApi.flex_Verify(store, transactionId, payload, role_id, server_id, order_id, currency_code, price, product_id);
            }
        });
    }

    /**
     * Manufacturer is placed directly before model, with no space. For example, maker "M" and
     * model "X1" give "MX1".
     */
    public String getDeviceInfo() {
        String deviceModel = DeviceUtils.getDeviceModel();
        String deviceManuf = DeviceUtils.getDeviceManuf();
        // The leading empty string makes this a string concatenation, so null parts become the
        // text "null" instead of throwing.
        String deviceInfo = "" + deviceManuf + deviceModel;
        return deviceInfo;
    }

    /**
     * 绑定email
     *
     * @param account    账号
     * @param email      邮箱
     * @param password   密码
     * @param ver_code   验证码
     * @param bindListener 回调
     */
    public void bindEmail(final long account, final String email, final String password, final String ver_code, final OnBindListener bindListener) {
        // Same handling as bindThird. A success with an object replaces accountInfo, and the
        // passed listener alone is told. There is no Registration event.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.bindEmail(account, email, password, ver_code);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isBindSuccess = responseWrapper.getCode() == 20000;

                        if (isBindSuccess) {

                            if (responseWrapper.getObject() != null) {
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            if (bindListener != null) {
                                bindListener.onBindSuccess(accountInfo);
                            }

                        } else if (bindListener != null) {
                            bindListener.onBindFailed(responseWrapper.getCode(), responseWrapper.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取email验证码
     *
     * @param email    email地址
     * @param language 语言
     */
    public void getEmailCode(final String email, final String language) {
        // Every registered listener gets the raw server code, success or failure. No message is
        // passed along.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.getEmailCode(email, language);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < elvaTorListeners.size(); i++) {
                            elvaTorListeners.get(i).getEmailCode(responseWrapper.getCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * The wrapper's object is cast to String for every listener, so the server must return a
     * string or null here.
     */
    public void verifyEmailCode(final String email, final String ver_code) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.verifyEmailCode(email, ver_code);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < elvaTorListeners.size(); i++) {
                            elvaTorListeners.get(i).verifyCode(responseWrapper.getCode(), (String) responseWrapper.getObject());
                        }
                    }
                });
            }
        });
    }

    /**
     * 检查该账号是否绑定邮箱
     *
     * @param account_id 账号ID
     */
    public void checkBindEmailStatus(final String account_id) {
        // Reports 1 only when the code is 20000 and BindStatus.is_bind is true. Every other case,
        // failures included, reports 0, so listeners cannot tell "not bound" from "request
        // failed".
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.checkEmailBind(account_id);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < elvaTorListeners.size(); i++) {
                            //绑定状态回调
                            if (responseWrapper.getCode() == 20000) {
                                // On success the object is cast to BindStatus inside the loop,
                                // once per listener.
                                if (((BindStatus) (responseWrapper.getObject())).is_bind) {
                                    elvaTorListeners.get(i).checkBindStatus(1);
                                } else {
                                    elvaTorListeners.get(i).checkBindStatus(0);
                                }
                            } else {
                                elvaTorListeners.get(i).checkBindStatus(0);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Email login. Every registered listener is told, using the channel label "email".
     */
    public void loginByEmail(final String email, final String password) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.loginByEmail(email, password);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isLoginSuccess = responseWrapper.getCode() == 20000;

                        if (isLoginSuccess) {

                            if (responseWrapper.getObject() != null) {
                                // A success without an object leaves the previous accountInfo, and
                                // listeners are handed that.
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).loginSuccess("email", accountInfo);
                            }

                        } else {
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).loginFailed(responseWrapper.getCode(), "email", responseWrapper.getMsg());
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Same handling as loginByEmail but through loginByEmail_PGS, which also forwards a
     * third-party token and a source number. Listeners still see the label "email".
     */
    public void loginByEmailV2(final String email, final String password,final String third_auth_token,final int source) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.loginByEmail_PGS(email, password, third_auth_token, source);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isLoginSuccess = responseWrapper.getCode() == 20000;

                        if (isLoginSuccess) {

                            if (responseWrapper.getObject() != null) {
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).loginSuccess("email", accountInfo);
                            }

                        } else {
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).loginFailed(responseWrapper.getCode(), "email", responseWrapper.getMsg());
                            }

                        }
                    }
                });
            }
        });
    }

    /**
     * Every registered listener receives the code and message, whether the request succeeded or
     * failed.
     */
    public void updatePassWord(final String authToken, final String password) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.updatePassWord(authToken, password);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < elvaTorListeners.size(); i++) {
                            elvaTorListeners.get(i).updatePassWord(responseWrapper.getCode(), responseWrapper.getMsg());
                        }

                    }
                });
            }
        });
    }

    /**
     * Only reports the server code to listeners. accountInfo is not cleared here.
     */
    public void deleteAccount() {
        pool.execute(new Runnable() {
            @Override
            public void run() {

                final ResponseWrapper responseWrapper = ElvaTorApi.deleteAccount();
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < elvaTorListeners.size(); i++) {
                            elvaTorListeners.get(i).deleteResult(responseWrapper.getCode());
                        }
                    }
                });
            }
        });
    }

    /**
     * Same 1/0 mapping as checkBindEmailStatus, but it looks up by email address and reports
     * through isBindEmail.
     */
    public void checkisBindEmail(final String email) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.emailIsBind(email);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < elvaTorListeners.size(); i++) {
                            //绑定状态回调
                            if (responseWrapper.getCode() == 20000) {
                                if (((BindStatus) (responseWrapper.getObject())).is_bind) {
                                    elvaTorListeners.get(i).isBindEmail(1);
                                } else {
                                    elvaTorListeners.get(i).isBindEmail(0);
                                }
                            } else {
                                elvaTorListeners.get(i).isBindEmail(0);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Without a logged-in account the listener is told of the failure on the UI thread, with code
     * -1.
     */
    public void iptCoinsOrder(final String cp_orderId, final String serverId, final String roleId, final String productId, final int payType, final String ext, final String amount, final long price_amount_micros, final String price_currency_code, final OnBuildOrderListener onBuildOrderListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // accountInfo is copied once on the pool thread. The null check and the account id
                // used for the request then come from the same account, even if a main-thread
                // callback replaces the field meanwhile.
                final AccountInfo currentAccount = accountInfo;
                if (currentAccount == null) {
                    Logger.d("you are not login...");
                    runOnUIThread(() -> {
                        if (onBuildOrderListener != null) {
                            onBuildOrderListener.failed(-1, "you are not login...");
                        }
                    });
                    return;
                }
                // Sent through abtCoinsOrder. Success is checked against
                // ErrorCode.Server.SUCCESS.code rather than the literal used by buildOrder.
                final ResponseWrapper responseWrapper = ElvaTorApi.abtCoinsOrder(currentAccount.getAccount_id(), cp_orderId, serverId, roleId, productId, payType, ext, amount, price_amount_micros, price_currency_code);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            if (onBuildOrderListener != null) {
                                onBuildOrderListener.success((OrderInfo) responseWrapper.getObject());
                            }
                        } else {
                            if (onBuildOrderListener != null) {
                                onBuildOrderListener.failed(responseWrapper.getCode(), responseWrapper.getMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the raw string from getIptCoinsPayResponse through as the callback's second argument.
     * The first argument is always null.
     */
    public void checkIptCoinsPayStatus(final String order_id, final Callback callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final String result = ElvaTorApi.getIptCoinsPayResponse(order_id);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onback(null, result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the ad configuration for this game. Each failure schedules another attempt in 5
     * seconds, with no limit on attempts, until a success code arrives.
     */
    public void initAdModule() {
        //初始化广告
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The empty string makes a null game name become the text "null" instead of
                // failing here.
                final ResponseWrapper responseWrapper = ElvaTorApi.initAdModule(sdkParams.getGameName()+"");
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            // Stored before the ad plugin starts, so getInitAdResponse returns the
                            // same object the plugin received.
                            initAdResponse = (InitResponse) responseWrapper.getObject();
                            //开启广告
                            ElvaTorAd.getInstance().init(initAdResponse, "com.star.union.elvator.ad.PangolinAd", application, activity);
                        } else {
                            startRetryInitAdModuleTask();
                        }
                    }
                });
            }
        });
    }

    /**
     * Same success and failure handling as bindEmail. A successful unbind replaces accountInfo
     * with the returned account.
     */
    public void unBindEmail(final long account_id, final String authToken, final OnBindListener bindListener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.unbindEmail(account_id, authToken);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {

                        boolean isBindSuccess = responseWrapper.getCode() == 20000;

                        if (isBindSuccess) {

                            if (responseWrapper.getObject() != null) {
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }

                            if (bindListener != null) {
                                bindListener.onBindSuccess(accountInfo);
                            }

                        } else if (bindListener != null) {
                            bindListener.onBindFailed(responseWrapper.getCode(), responseWrapper.getMsg());
                        }
                    }
                });
            }
        });
    }

    /**
     * The 5000 ms delay runs on the main handler. initAdModule then puts the network call back on
     * the pool, so the main thread is never blocked by it.
     */
    private void startRetryInitAdModuleTask() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.i("retry initAdModule remote, after 5 seconds");
                initAdModule();
            }
        }, 5000);
    }

    /**
     * 广告事件
     *
     * @param game_slot_id game_slot_id
     * @param eventName    eventName
     * @param code         code
     * @param desc         desc
     */
    public void adEvent(String game_slot_id, String eventName, int code, String desc) {
        // Uses the activity stored by init. Keys are gameSlotId, desc and code.
        Map<String, Object> params = new HashMap<>();
        params.put("gameSlotId", game_slot_id);
        params.put("desc", desc);
        params.put("code", code);
        ElvaTorEvent.getInstance().trackEvent(activity, eventName, params);
    }

    /**
     * 广告事件（带广告位置）
     *
     * @param ad_position  ad_position
     * @param eventName    eventName
     * @param code         code
     * @param desc         desc
     * @param game_slot_id game_slot_id
     */
    public void upEvent(Activity activity, String ad_source, String ad_position, String eventName, String ad_unit_id, int code, String desc, String game_slot_id) {
        // The activity parameter hides the field of the same name, so the event goes through the
        // activity passed in.
        Map<String, Object> params = new HashMap<>();
        params.put("ad_source", ad_source);
        params.put("ad_position", ad_position);
        params.put("ad_unit_id", ad_unit_id);
        params.put("gameSlotId", game_slot_id);
        params.put("desc", desc);
        params.put("code", code);
        ElvaTorEvent.getInstance().trackEvent(activity, eventName, params);
    }

    /**
     * Runs on the caller's thread with the list lock held. Listeners get the slot id and new load
     * state unchanged.
     */
    public void onRewardAdLoadStateChanged(final String gameSlotId, final AdConstants.RewardLoadState rewardLoadState) {
        synchronized (elvaTorListeners) {
            for (int i = 0; i < elvaTorListeners.size(); i++) {
                elvaTorListeners.get(i).onRewardAdLoadStateChanged(gameSlotId, rewardLoadState);
            }
        }
    }

    /**
     * Same delivery as onRewardAdLoadStateChanged, including the completion flag and result code
     * and text.
     */
    public void onRewardAdPlayStateChanged(String game_slot_id, AdConstants.RewardPlayState playState, boolean rewardAdCompletion, int code, String desc) {
        synchronized (elvaTorListeners) {
            for (int i = 0; i < elvaTorListeners.size(); i++) {
                elvaTorListeners.get(i).onRewardAdPlayStateChanged(game_slot_id, playState, rewardAdCompletion, code, desc);
            }
        }
    }

    /**
     * The whole wrapper goes to the callback, with an empty info string, whatever the code.
     */
    public void getShareLink(final int activity_id, final String server_id, final String role_id, final Callback callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.getShareLink(activity_id, server_id, role_id);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onback(responseWrapper, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * referrer comes from setReferrer. While it is empty nothing is sent and only a log line is
     * written.
     */
    public void uploadShareParams(final String server_id, final String role_id) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(referrer)){
                    Logger.d("没有获取到归因数据！！　");
                }else {
                    Logger.d("referrer："+referrer);
                    // Uses the current accountInfo on the pool thread. The response code is only
                    // logged.
                    final ResponseWrapper responseWrapper = ElvaTorApi.uploadShareParams(referrer,accountInfo.getAccount_id(),server_id,role_id);
                    runOnUIThread(() -> Logger.d("上报分享数据：" + responseWrapper.getCode()));
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. message_total is passed to every listener unchanged.
     */
    public void queryUnreadMessageResult(String message_total) {
        Logger.d("接收到主动查询未读消息数量的通知！！");
        synchronized (elvaTorListeners) {
            for (int i = 0; i < elvaTorListeners.size(); i++) {
                elvaTorListeners.get(i).unReadMessage(message_total);
            }
        }
    }

    /**
     * listener is called with no null check, so callers must pass one.
     */
    public void qrAuthorizer(QrAuthorizerRq rq, OnQrAuthorizerListener listener) {
        pool.execute(() -> {
            ResponseWrapper responseWrapper = ElvaTorApi.qrAuthorizer(rq);
            runOnUIThread(() -> listener.onBack(responseWrapper.getCode(), responseWrapper.getMsg()));
        });
    }

    //region PGS 替换第三方的账号


    public void login_PGS(final String auth_token, final boolean isCover, final String avatar, final String email, final String gender, final String name, final String user_id) {
        // Same flow as buildAccount, but through login_V2, which sends the profile fields and
        // isCover. Listeners still see the label "tourist".
        pool.execute(new Runnable() {
            @Override
            public void run() {

                final ResponseWrapper responseWrapper = ElvaTorApi.login_V2(auth_token, isCover, avatar, email, gender, name, user_id);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("收到登录返回数据");
                        if (responseWrapper.getCode() == ErrorCode.Server.SUCCESS.code) {
                            // On success accountInfo is replaced, even by null. A null result then
                            // falls into the failure branch below.
                            accountInfo = (AccountInfo) responseWrapper.getObject();
                        }
                        if (accountInfo == null || responseWrapper.getCode() != ErrorCode.Server.SUCCESS.code) {
                            //通知
                            synchronized (elvaTorListeners) {
                                for (int i = 0; i < elvaTorListeners.size(); i++) {
                                    elvaTorListeners.get(i).loginFailed(responseWrapper.getCode(), "tourist", responseWrapper.getMsg());
                                }
                            }
                            return;
                        }

                        synchronized (elvaTorListeners) {
                            //通知
                            if (accountInfo != null) {
                                accountInfo.setDefaultJson(responseWrapper.getInfo());
                            }
                            for (int i = 0; i < elvaTorListeners.size(); i++) {
                                elvaTorListeners.get(i).loginSuccess("tourist", accountInfo);
                            }
                        }
                    }
                });
            }
        });
    }

    //endregion


    /**
     * 切换登录
     *
     * @param auth_token    验证token
     * @param thirdToken    第三方token
     * @param payload_token 荷载验证token
     * @param identity_type 渠道类型
     * @param channel       渠道
     */
    public void switchLogin(final String auth_token, final String thirdToken, final String payload_token, final int identity_type, final String channel) {
        // channel is only a label passed to listeners. The server gets the two tokens, the payload
        // token and the identity type.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.switchLogin(auth_token, thirdToken, payload_token, identity_type);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isBindSuccess = responseWrapper.getCode() == 20000;
                        if (isBindSuccess) {
                            if (responseWrapper.getObject() != null) {
                                accountInfo = (AccountInfo) responseWrapper.getObject();
                                if (accountInfo != null) {
                                    accountInfo.setDefaultJson(responseWrapper.getInfo());
                                }
                            }
                            // Goes through getElvaTorListeners without holding the list lock,
                            // unlike buildAccount.
                            for (int i = 0; i < getElvaTorListeners().size(); i++) {
                                getElvaTorListeners().get(i).loginSuccess(channel, accountInfo);
                            }
                        } else {
                            for (int i = 0; i < getElvaTorListeners().size(); i++) {
                                getElvaTorListeners().get(i).loginFailed(responseWrapper.getCode(), channel, responseWrapper.getMsg());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The whole wrapper is handed over unchecked. The listener has to inspect the code itself.
     */
    public void getMDAInfo(final MDAListener listener) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final ResponseWrapper responseWrapper = ElvaTorApi.getMDAInfo();
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.mdaResult(responseWrapper);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fire-and-forget. The report runs on a pool thread and its result is not returned.
     */
    public void dataReport(JSONObject jsonObject, String eventName, String prefix) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                ElvaTorApi.dataReport(jsonObject, eventName, prefix);
            }
        });
    }

    /**
     * 消息状态上报
     *
     * @param message_id id
     * @param status     状态
     */
    public void uploadMsgStatus(final String message_id, final int status) {
        // Needs sdkParams from init for the game name. The result is discarded.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                ElvaTorApi.messageStatus(sdkParams.getGameName() + "", message_id, status);
            }
        });
    }

    //region 新充值系统
    public void coinsVerify(String orderId, String receipt, OnVerifyListener onVerifyListener) {
        // Unlike orderVerify this does not set is_retrying, so the timer replay keeps running
        // during the request.
        pool.execute(() -> {
            ResponseWrapper responseWrapper = ElvaTorApi.coinsVerify(orderId, receipt);
            runOnUIThread(() -> {
                if (responseWrapper.getCode() == 20000) {
                    if (onVerifyListener != null) {
                        String result = (String) responseWrapper.getObject();
                        // As in orderVerify, a success code with an empty body reaches neither
                        // callback.
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            VerifyResponse response = gson.fromJson(result, VerifyResponse.class);
                            onVerifyListener.result(response, result, responseWrapper.getInfo());
                        }
                    }
                } else {
                    if (onVerifyListener != null) {
                        onVerifyListener.failed(responseWrapper.getCode(), responseWrapper.getMsg());
                    }
                }
            });
        });
    }
    //endregion

    /**
     * verify play integrity token
     *
     * @param integrityToken integrity token from google play
     * @param listener callback
     */
    public void verifyPlayIntegrity(final String integrityToken, final OnPlayIntegrityVerifyListener listener) {
        // Without a listener there is nobody to report to, so nothing is sent.
        if (listener == null) {
            return;
        }
        // An empty or null token is rejected before any request, but is still reported on the main
        // thread with code -1.
        if (TextUtils.isEmpty(integrityToken)) {
            runOnUIThread(() -> listener.onResult(-1, "integrity_token is empty", false, null));
            return;
        }

        pool.execute(() -> {
            try {
                ResponseWrapper responseWrapper = ElvaTorApi.verifyPlayIntegrity(integrityToken);
                runOnUIThread(() -> {
                    // A null wrapper becomes code -1 so that the listener always gets exactly one
                    // result.
                    if (responseWrapper == null) {
                        listener.onResult(-1, "verify play integrity failed", false, null);
                        return;
                    }
                    PlayIntegrityVerifyResponse verifyResponse = (PlayIntegrityVerifyResponse) responseWrapper.getObject();
                    // A missing response object counts as not passed, and its payload as null. The
                    // server code and message are still passed through.
                    boolean isPass = verifyResponse != null && verifyResponse.isPass();
                    String payload = verifyResponse != null ? verifyResponse.getPayload() : null;
                    listener.onResult(responseWrapper.getCode(), responseWrapper.getMsg(), isPass, payload);
                });
            } catch (Exception e) {
                // An exception on the pool thread is logged and then turned into code -1 with its
                // message, so the listener is not left waiting.
                Logger.e("verifyPlayIntegrity error: " + e.getMessage());
                runOnUIThread(() -> listener.onResult(-1, e.getMessage(), false, null));
            }
        });
    }

    /**
     * Stored only. Nothing in this class calls it.
     */
    private VKCallBackListener vkCallBackListener;

    public VKCallBackListener getVKListener() {
        return vkCallBackListener;
    }

    public void setVKListener(VKCallBackListener listener) {
        vkCallBackListener = listener;
    }
}
