/*
 * Wraps the TikTok Business SDK behind a lazily created singleton. initTikTok reads two app ids
 * from string resources, configures and starts the SDK on the UI thread, and sets a flag that both
 * tracking methods check. Until that flag is set, trackTTEvent and ttCheckoutEvent only log and
 * return, so initTikTok has to be called first. Tracking failures are caught and logged instead of
 * being thrown to the caller.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.Logger;
import com.star.union.elvator.Utils.StarResUtil;
import com.star.union.network.utils.ElvaTorUtil;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;
import com.tiktok.appevents.contents.TTCheckoutEvent;
import com.tiktok.appevents.contents.TTContentsEventConstants;

import java.util.Iterator;

import org.json.JSONObject;

public class ThirdTikTokBusiness {
    private static ThirdTikTokBusiness instance;
    /**
     * Set only by initTikTok, after the SDK setup has been posted to the UI thread. It is never
     * reset to false.
     */
    private boolean isInitTikTok;

    public static synchronized ThirdTikTokBusiness getInstance() {
        if (instance == null) {
            instance = new ThirdTikTokBusiness();
        }
        return instance;
    }

    public void initTikTok(Application application, Activity activity) {
        try {
            // Checks by class name that the TikTok SDK is on the classpath. If it is absent, the
            // method returns with isInitTikTok still false, so later tracking calls do nothing.
            if (!ElvaTorUtil.isPresent("com.tiktok.TikTokBusinessSdk")) {
                Log.e("ElvaTorSDK", "严重警告：没有找到TikTokBusinessSdk相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！");
                return;
            }
            final String appId = StarResUtil.getString(application, "string", "star_business_app_id");
            final String tikTokAppId = StarResUtil.getString(application, "string", "star_business_tiktok_app_id");
            Logger.d("TiktokBusinessSdk appId:" + appId + "\ntikTokAppId:" + tikTokAppId);
            // Both ids are required. If either resource is empty, the SDK is not configured and
            // the flag stays false.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(tikTokAppId)) {
                Logger.d("TiktokBusinessSdk appId和tikTokAppId不能为空");
                return;
            }
            // Configuration and startTrack run on the activity's UI thread, but the flag below is
            // set right after posting. So the flag can be true before the posted block has run.
            activity.runOnUiThread(() -> {
                TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(application)
                        .setAppId(appId)
                        .setTTAppId(tikTokAppId)
                        .enableAutoIapTrack();
                // When the host SDK's isDebug is set, TikTok logging is also raised to DEBUG and
                // its debug mode is turned on.
                if (ElvaTorSDK.getInstance().isDebug) {
                    ttConfig.setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG).openDebugMode();
                }
                TikTokBusinessSdk.initializeSdk(ttConfig);
                TikTokBusinessSdk.startTrack();
            });
            isInitTikTok = true;

        } catch (Exception e) {
            Logger.e("TiktokBusinessSdk-初始化异常：" + e.getMessage());
        }
    }

    // 发送自定义事件
    public void trackTTEvent(String eventName, String params) {
        Logger.d(isInitTikTok + "）TiktokBusinessSdk-trackTTEvent-eventName：" + eventName + "\nparams:" + params);
        if (!isInitTikTok) {
            return;
        }
        try {
            TTBaseEvent.Builder builder = TTBaseEvent.newBuilder(eventName);
            // Properties are parsed only when params is non-empty and starts with "{". For
            // example, {"level":3} adds property level=3, while "" or a string with leading spaces
            // sends the event with no properties. Malformed JSON throws, the exception is caught
            // below, and no event is sent.
            if (!TextUtils.isEmpty(params) && params.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    builder.addProperty(key, jsonObject.get(key));
                }
            }
            TTBaseEvent event = builder.build();
            TikTokBusinessSdk.trackTTEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("TiktokBusinessSdk-trackTTEvent异常：" + e.getMessage());
        }

    }

    // 发送结账事件
    public void ttCheckoutEvent(String description, String contentId, int quantity, String currency) {
        Logger.d(isInitTikTok + "）TiktokBusinessSdk-ttCheckoutEvent-description：" + description + "\ncontentId:" + contentId + "\nquantity:" + quantity + "\ncurrency:" + currency);
        if (!isInitTikTok) {
            return;
        }
        try {
            TikTokBusinessSdk.trackTTEvent(
                    TTCheckoutEvent.newBuilder()
                            .setDescription(description)
                            .setContentId(contentId)
                            .setCurrency(TTContentsEventConstants.Currency.valueOf(currency))
                            .addProperty("quantity", quantity)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("TiktokBusinessSdk-ttCheckoutEvent异常：" + e.getMessage());
        }
    }
}
