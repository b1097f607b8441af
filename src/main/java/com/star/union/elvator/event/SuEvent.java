/*
 * Bridges the SDK's event interface to AppsFlyer, Firebase Analytics, ThirdFB and
 * ThirdTikTokBusiness. Each AppsFlyer track method builds a map of event values and adds the same
 * three identity keys (st_distinct_id, st_account_id, st_role_id), read from ElvaTorSDK at call
 * time. It then passes the map to AppsFlyerLib.logEvent under a fixed af_ event name. AppsFlyer is
 * set up once, by initAf or initAfInApplication, guarded by a shared flag. The Firebase instance
 * is created only in init. A manifest boolean decides whether purchases are reported by the ROI360
 * Purchase Connector or by trackPay, never both.
 */
package com.star.union.elvator.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.api.PurchaseClient;
import com.appsflyer.api.Store;
import com.appsflyer.share.AppsFlyerConversionListener;
import com.appsflyer.share.attribution.AppsFlyerRequestListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.plugin.interfaces.IElvaTorEvent;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.elvator.third.ThirdFB;
import com.star.union.elvator.third.ThirdTikTokBusiness;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SuEvent implements IElvaTorEvent {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static SuEvent instance;

    public SuEvent() {
    }

    /**
     * Returns the shared instance, creating it on the first call, so its AppsFlyer init flag and
     * Firebase field carry across every caller that uses getInstance.
     */
    public static SuEvent getInstance() {
        if (null == instance) {
            instance = new SuEvent();
        }
        return instance;
    }

    /**
     * Logs an event named by the caller. The caller's map is written into directly, so it must be
     * non-null and mutable, and any identity keys the caller already set are overwritten.
     */
    @Override
    public void trackEvent(Context context, final String eventName, Map<String, Object> eventValue) {
        // The distinct id prefers the device id held by ElvaTorSDK and falls back to DeviceUtils
        // on the SDK's application only when that id is null or empty. The same rule is repeated
        // in every track method and in buildRoi360EventValues.
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        // The listener only writes a log line, so failures are neither retried nor reported back
        // to the caller.
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.d(eventName + "上报成功");
            }

            @Override
            public void onError(int i, String s) {
                Logger.d(eventName + "上报失败");
            }
        });
    }

    /**
     * Reports af_complete_registration with the login type as af_registration_method plus the
     * identity keys. Unlike trackEvent, trackLogin and trackPay, it attaches no result listener.
     */
    @Override
    public void trackRegister(Context context, String loginType) {
        Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("af_registration_method", loginType); //设置登录方式（非必填）
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
    }

    /**
     * Reports af_login with only the identity keys. On failure the listener logs the AppsFlyer
     * error code and description.
     */
    @Override
    public void trackLogin(Context context) {
        Logger.d("AppsFlyer trackLogin");
        Map<String, Object> eventValue = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        AppsFlyerLib.getInstance().logEvent(context, "af_login", eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.d("AppsFlyer onSuccess");
            }

            @Override
            public void onError(int i, String s) {
                Logger.d("AppsFlyer onError，code=" + i + ",desc=" + s);
            }
        });
    }

    /**
     * Amounts arrive as strings and are passed through unchanged. For example, revenue "4.99" with
     * currency "USD" is sent as af_revenue "4.99" and af_currency "USD". platform_time adds the
     * device clock in epoch milliseconds.
     */
    @Override
    public void trackPay(Context context, String revenue, String content_type, String content_id, String content, String currency, String orderNo) {
        // 已启用 AppsFlyer ROI360 Purchase Connector 时，跳过手动上报，避免重复统计。
        if (readBooleanMetaData(context, META_AF_ROI360_ENABLED, false)) {
            Logger.d("AppsFlyer ROI360 Purchase Connector已启用，跳过手动af_purchase收入上报，避免重复统计");
            return;
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", content_type);
        eventValue.put("af_content_id", content_id);
        eventValue.put("af_content", content);
        eventValue.put("af_currency", currency);
        eventValue.put("af_order_id", orderNo);
        eventValue.put("platform_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.d("AppsFlyer trackPay onSuccess");
            }

            @Override
            public void onError(int i, String s) {
                Logger.d("AppsFlyer trackPay onError");
            }
        });
    }

    /**
     * Sends level and score as the given strings under af_level and af_score, with the
     * af_level_achieved event name.
     */
    @Override
    public void trackLevel(Context context, String level, String score) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_level", level);
        eventValue.put("af_score", score);
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        AppsFlyerLib.getInstance().logEvent(context, "af_level_achieved", eventValue);
    }

    /**
     * The share type travels in af_description of an af_share event.
     */
    @Override
    public void trackShare(Context context, String shareType) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_description", shareType);
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        AppsFlyerLib.getInstance().logEvent(context, "af_share", eventValue);
    }

    /**
     * af_invite carries only the identity keys.
     */
    @Override
    public void trackInvite(Context context) {
        Map<String, Object> eventValue = new HashMap<>();
        //用户邀请操作
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", eventValue);
    }

    /**
     * Set only after AppsFlyer init has run with a non-empty app id. A missing id leaves it false,
     * so a later call to either init method tries again. Both initAf and initAfInApplication check
     * it, so whichever completes first wins and the other returns early.
     */
    private boolean isInitAFSDK = false;

    /**
     * Reads the AppsFlyer device UID straight from the library, with no check of the init flag.
     */
    @Override
    public String getAppsFlyerId(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * Runs AppsFlyer setup, then creates the Firebase instance from the activity and initialises
     * TikTok. Until this runs, firebaseAnalytics stays null, and both fireBaseEvent overloads and
     * setProtocolState skip their Firebase calls.
     */
    @Override
    public void init(Application mApplication, Activity mActivity) {
        initAf(mApplication);
        firebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        //调用 TikTOk 工具类 ，初始化
        ThirdTikTokBusiness.getInstance().initTikTok(mApplication, mActivity);
    }


    /**
     * 注意 获取appsflyer_id的方式：
     * AppsFlyerLib.getInstance().getAppsFlyerUID(getApplicationContext());
     */
    public void initAf(Application mApplication) {
        if (isInitAFSDK) {
            Logger.d("AF SDK已经初始化！！");
            return;
        }

        // Hands attribution data to ElvaTorSDK.buildAfConversionData and only logs failures.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                ElvaTorSDK.getInstance().buildAfConversionData(conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger.d("error getting conversion data: " + errorMessage);
            }
        };

        // The app id comes from the application's manifest meta-data under
        // com.elvator.sdk.AF_APP_ID. When it is absent or empty, setup stops here and the init
        // flag stays false.
        String AF_APP_ID = ElvaTorUtil.readMetaDataFromApplication(mApplication, "com.elvator.sdk.AF_APP_ID");
        if (TextUtils.isEmpty(AF_APP_ID)) {
            Logger.d("AF统计参数未配置,统计功能不可用");
            return;
        }
        //1.设置统计上报域名
        AppsFlyerLib.getInstance().setHost("", "af-sdk.net");
        //2.初始化
        AppsFlyerLib.getInstance().init(AF_APP_ID, conversionListener, mApplication.getApplicationContext());
        //是否打印调试信息
        AppsFlyerLib.getInstance().setDebugLog(true);
        //3.启动AppsFlyer跟踪启动会话
        AppsFlyerLib.getInstance().registerSessionReadyListener(() -> AppsFlyerLib.getInstance().start());
        //AF 日志
        Logger.d("AF版本号：" + AppsFlyerLib.getInstance().getSdkVersion());
        // The flag is set last, after init and the session-ready hook, so an exception thrown by
        // any earlier step leaves it false.
        isInitAFSDK = true;
    }

    /**
     * Performs the same AppsFlyer setup as initAf, for calling from Application startup, and also
     * starts the ROI360 connector. Because both methods share isInitAFSDK, the connector starts
     * only when this method is the one that performs the setup.
     */
    public void initAfInApplication(Application app) {
        if (isInitAFSDK) {
            Logger.d("AFSDK已经初始化！！");
            return;
        }
        Logger.d("AFSDK在application初始化开始...");
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                ElvaTorSDK.getInstance().buildAfConversionData(conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger.d("error getting conversion data: " + errorMessage);
            }
        };
        String AF_APP_ID = ElvaTorUtil.readMetaDataFromApplication(app, "com.elvator.sdk.AF_APP_ID");
        if (TextUtils.isEmpty(AF_APP_ID)) {
            Logger.d("AF统计参数未配置,统计功能不可用");
            return;
        }
        //1.设置统计上报域名
        AppsFlyerLib.getInstance().setHost("", "af-sdk.net");
        //2.初始化
        AppsFlyerLib.getInstance().init(AF_APP_ID, conversionListener, app.getApplicationContext());
        //是否打印调试信息
        AppsFlyerLib.getInstance().setDebugLog(true);
        //3.启动AppsFlyer跟踪启动会话
        AppsFlyerLib.getInstance().registerSessionReadyListener(() -> AppsFlyerLib.getInstance().start());

        // Runs after AppsFlyer init and before the flag is set. It checks its own manifest flag
        // and catches its own errors, so it cannot prevent the flag from being set.
        initAppsFlyerRoi360(app);

        //AF 日志
        Logger.d("AF版本号：" + AppsFlyerLib.getInstance().getSdkVersion());
        isInitAFSDK = true;
        Logger.d("AFSDK在application初始化结束....");
    }


    /**
     * Manifest meta-data key for the boolean that moves purchase reporting from trackPay to the
     * ROI360 connector. Both readers default to false, so an absent key keeps manual reporting.
     */
    private static final String META_AF_ROI360_ENABLED = "com.elvator.sdk.AF_ROI360_ENABLED";

    /**
     * 初始化 AppsFlyer ROI360 Purchase Connector。
     * 启用后，Google Play 订阅/内购收入由 PurchaseClient 自动上报。
     */
    public void initAppsFlyerRoi360(Application app) {
        // With the flag false or missing, no purchase client is built, and trackPay keeps sending
        // af_purchase itself.
        if (!readBooleanMetaData(app, META_AF_ROI360_ENABLED, false)) {
            Logger.d("AppsFlyer ROI360 Purchase Connector未启用");
            return;
        }
        try {
            // Builds a Google Play purchase client that logs both in-app purchases and
            // subscriptions with sandbox off, and attaches the identity map through both
            // event-data sources. Throwable is caught, so a failure here only logs and does not
            // break AppsFlyer startup.
            new PurchaseClient.Builder(app.getApplicationContext(), Store.GOOGLE)
                    .autoLogInApps(true)
                    .logSubscriptions(true)
                    .setSandbox(false)
                    .setInAppPurchaseEventDataSource(skuDetails -> buildRoi360EventValues())
                    .setSubscriptionPurchaseEventDataSource(skuDetails -> buildRoi360EventValues())
                    .build()
                    .startObservingTransactions();
            Logger.d("AppsFlyer ROI360 Purchase Connector启动成功");
        } catch (Throwable e) {
            Logger.e("AppsFlyer ROI360 Purchase Connector启动失败: " + e.getMessage());
        }
    }

    /**
     * Builds a fresh map each time a data source invokes it, so the identity values reflect the
     * account and role current at that moment rather than at init.
     */
    private Map<String, Object> buildRoi360EventValues() {
        Map<String, Object> eventValue = new HashMap<>();
        if (!TextUtils.isEmpty(ElvaTorSDK.getInstance().getDevice_id())) {
            eventValue.put("st_distinct_id", ElvaTorSDK.getInstance().getDevice_id());
        } else {
            eventValue.put("st_distinct_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        }
        eventValue.put("st_account_id", ElvaTorSDK.getInstance().getCp_account_id());
        eventValue.put("st_role_id", ElvaTorSDK.getInstance().getRole_id());
        return eventValue;
    }

    /**
     * Application overload. It returns defaultValue when meta-data is absent, the key is missing
     * or the lookup throws. If the stored value is not a boolean, Bundle.getBoolean also yields
     * defaultValue.
     */
    private boolean readBooleanMetaData(Application app, String key, boolean defaultValue) {
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(
                    app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                return metaData.getBoolean(key, defaultValue);
            }
        } catch (Throwable e) {
            Logger.e("读取Manifest配置失败: " + key + ", " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Context overload used by trackPay, with the same fallback rules. An Application argument
     * resolves to the more specific overload above, which behaves the same.
     */
    private boolean readBooleanMetaData(Context context, String key, boolean defaultValue) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null && metaData.containsKey(key)) {
                return metaData.getBoolean(key, defaultValue);
            }
        } catch (Throwable e) {
            Logger.e("读取Manifest配置失败: " + key + ", " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * Forwards all arguments unchanged to ThirdFB.purchase.
     */
    @Override
    public void purchase(String product_id, String currency, double price, String groupId, String libToken) {
        ThirdFB.getInstance().purchase(product_id, currency, price, groupId, libToken);
    }

    /**
     * Created in init from the activity and null until then.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Sends key and value under the fixed bundle names item_name and content. For example,
     * ("lvl_up", "level", "10") logs lvl_up with item_name=level and content=10.
     */
    @Override
    public void fireBaseEvent(String eventId, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("item_name", key);
        bundle.putString("content", value);
        if (null != firebaseAnalytics) {
            firebaseAnalytics.logEvent(eventId, bundle);
        }
    }

    @Override
    public void fireBaseEvent(String eventId, String params) {
        // Invalid JSON, or text that is not a JSON object, throws here. The exception is caught
        // and printed, so the event is dropped without an error reaching the caller. For example,
        // {"gold":100,"vip":true} becomes gold="100" and vip="true".
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                // A JSONObject value is never a Parcelable, so in practice every value takes the
                // String branch and is put as its text (numbers and booleans included).
                if (value instanceof Parcelable) {
                    bundle.putParcelable(key, (Parcelable) value);
                } else {
                    bundle.putString(key, String.valueOf(value));
                }
            }
            if (null != firebaseAnalytics) {
                firebaseAnalytics.logEvent(eventId, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setProtocolState(boolean analytics_storage_state, boolean ad_storage_state, boolean ad_user_data_state, boolean ad_personalization_state) {
        // Each of the four consent types receives exactly one GRANTED or DENIED entry, so the map
        // sent to Firebase is always complete. For example, (true, false, false, false) grants
        // only analytics storage.
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        if (analytics_storage_state) {
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        } else {
            consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        if (ad_storage_state) {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        } else {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        if (ad_user_data_state) {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        } else {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        if (ad_personalization_state) {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        } else {
            consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.DENIED);
        }
        // Before init the consent choice is discarded rather than stored, so it has to be applied
        // again after init.
        if (null != firebaseAnalytics) {
            firebaseAnalytics.setConsent(consentSettings);
        }
    }

    private void initAdjust(Application mApplication, Activity mActivity) {
    }

    @Override
    public void adjustEvent(String eventToken, String eventValue) {
    }

    @Override
    public void ajPurchase(String product_id, String currency, double price, String groupId, String libToken) {
    }

    /**
     * TikTok 事件上报接口，参数为EventName、参数json
     */
    @Override
    public void trackTTEvent(String taEventName, String params) {
        // Passes the event name and JSON text unchanged to ThirdTikTokBusiness, which init sets up
        // through initTikTok.
        ThirdTikTokBusiness.getInstance().trackTTEvent(taEventName, params);
    }


    @Override
    public void ttCheckoutEvent(String contents_id, String contents_name, int contents_number, String TT_Currency_Purchase) {
        // Forwards the checkout details unchanged to ThirdTikTokBusiness.
        ThirdTikTokBusiness.getInstance().ttCheckoutEvent(contents_id, contents_name, contents_number, TT_Currency_Purchase);
    }

}
