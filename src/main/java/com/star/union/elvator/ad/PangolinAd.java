/*
 * Maps the game's ad slot ids to AppLovin MAX ad units and drives their rewarded, interstitial and
 * banner ads for the IElvaTorAd interface. init builds two maps from the server's slot list: game
 * slot id to unit id, and unit id to a StateAd that holds the slot and its load state. It then
 * starts the AppLovin SDK and a background poll that starts loads for rewarded and interstitial
 * units still in INIT or LOAD_FAILED. showAd resolves a game id through both maps and picks a
 * rewarded, interstitial or banner show by the slot's type. Load and display callbacks move
 * StateAd.state between LOADING, CACHED, PLAYING and LOAD_FAILED, which isReady and the poll read,
 * and forward every step to ElvaTorSDK. init must run first because it creates the maps the other
 * methods read.
 */
package com.star.union.elvator.ad;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.star.union.network.AdConstants;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.entity.response.InitResponse;
import com.star.union.network.plugin.IElvaTorAd;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.network.utils.Logger;
import com.star.union.elvator.R;
import com.star.union.elvator.ResUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PangolinAd implements IElvaTorAd {
    /**
     * Event names passed to ElvaTorSDK.upEvent at each stage of an ad; the show-success constant
     * carries "ad_show", not a name ending in "success".
     */
    private static final String GT_AD_BUTTON_CLICK = "ad_button_click";
    private static final String GT_AD_CLICK = "ad_click";
    private static final String GT_AD_CLOSE = "ad_close";
    private static final String GT_AD_REQUEST_FAIL = "ad_request_fail";
    private static final String GT_AD_REQUEST_SUCCESS = "ad_request_success";
    private static final String GT_AD_SHOW_END = "ad_show_end";
    private static final String GT_AD_SHOW_FAIL = "ad_show_fail";
    private static final String GT_AD_SHOW_SUCCESS = "ad_show";
    private static final String GT_USER_REWARD = "ad_user_reward";
    /**
     * Read only in showBannerAd: while it is false, every call there also asks the banner view to
     * load.
     */
    private boolean isLoadBanner = false;
    /**
     * Background thread whose looper runs the reload poll that init sets up.
     */
    private HandlerThread loadThread;
    /**
     * Each message it handles runs one scan and posts the next message 5000 ms later, so a single
     * first message keeps the cycle going.
     */
    private Handler loadHandler;

    /**
     * 应用端广告位id
     * Đó là ID của đơn vị quảng cáo ở phía ứng dụng
     * key:应用id(游戏开发者提供)
     * value:广告平台广告位id
     * key: appid (được cung cấp bởi nhà phát triển trò chơi)
     * value: ad ID
     */
    private Map<String, String> pangolinAppIds;
    //广告状态集合(根据广告平台广告位id标识)
    //Tập hợp trạng thái quảng cáo (được xác định bằng id của broker quảng cáo)
    private Map<String, StateAd> ads;
    /**
     * One banner view for the whole object: it is built on the first showBannerAd call from that
     * slot's unit id, and later calls reuse it whatever slot they pass.
     */
    private MaxAdView adView;
    /**
     * Holds the interstitial that loadInAd most recently started loading.
     */
    private MaxInterstitialAd maxInterstitialAd;

    /**
     * Sets up the maps, consent handling and the load poll; a null slot list returns early with
     * empty maps, so showAd then finds no slot and shows its error toast and isReady returns
     * false.
     */
    @Override
    public void init(InitResponse response, Application application, Activity activity) {
        Logger.d("进入广告模块逻辑，准备进行广告预加载");
        // ResUtils is set up with this activity here; showBannerAd later calls ResUtils.id.
        ResUtils.getInstance(activity);
        // Both maps are created before the null check, so later lookups see empty maps rather than
        // null fields.
        ads = new HashMap<>();
        pangolinAppIds = new HashMap<>();
        if (response.getSlots() == null) {
            return;
        }
        // A repeated game id keeps its last unit id; a repeated unit id keeps the first slot's
        // StateAd. For example, slots A to u1 and B to u1 give two game ids mapping to u1 but one
        // StateAd, built from A's type and position.
        for (int i = 0; i < response.getSlots().size(); i++) {
            pangolinAppIds.put(response.getSlots().get(i).getAd_games_slot_id(),
                    response.getSlots().get(i).getAd_pango_lin_slot_id());
            if (!ads.containsKey(response.getSlots().get(i).getAd_pango_lin_slot_id())) {
                ads.put(response.getSlots().get(i).getAd_pango_lin_slot_id(),
                        new StateAd(response.getSlots().get(i)));
            }
        }
        // The mediation provider is set on the SDK instance before initializeSdk starts it.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // When the dialog state is APPLIES, consent is the player's stored DMA answer (none
                // yet counts as no); false when DOES_NOT_APPLY; any other state leaves it as it was.
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    AppLovinPrivacySettings.setHasUserConsent("true".equals(ElvaTorUtil.getDataFromSharedPreferences(activity, "enable_mda")), activity);
                } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    AppLovinPrivacySettings.setHasUserConsent(false, activity);
                }
            }
        });
        // An empty options array tells Audience Network not to apply Limited Data Use processing.
        AdSettings.setDataProcessingOptions(new String[]{});

        //开始循环加载
        //start cyclic loading
        loadThread = new HandlerThread(getClass().getSimpleName());
        loadThread.start();
        // Every message is handled the same way; the message contents are never read.
        loadHandler = new Handler(loadThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Counts loads started in this pass; the scan stops once three have started.
                int loadCount = 0;
                // HashMap order is unspecified, so which units load first is too. With five failed
                // units, three start now and are set to LOADING; the other two start on the next
                // pass 5 seconds later.
                for (StateAd stateAd : ads.values()) {
                    // Only REWARD and INTERSTITIAL slots are loaded here; BANNER slots load
                    // through showBannerAd.
                    if ("REWARD".equals(stateAd.slot.getAd_type())) {
                        if (stateAd.state == AdConstants.RewardLoadState.INIT
                                || stateAd.state == AdConstants.RewardLoadState.LOAD_FAILED) {
                            // loadAd is synchronized and runs here on the poll thread, not the UI
                            // thread.
                            loadAd(activity, stateAd);
                            loadCount++;
                        }
                    } else if ("INTERSTITIAL".equals(stateAd.slot.getAd_type())) {
                        if (stateAd.state == AdConstants.RewardLoadState.INIT
                                || stateAd.state == AdConstants.RewardLoadState.LOAD_FAILED) {
                            loadInAd(stateAd, activity);
                            loadCount++;
                        }
                    }
                    //一次加载3条广告
                    //Load three advertisements at a time

                    if (loadCount == 3) {
                        break;
                    }
                }
                // Rescheduled on every pass, even when nothing was loaded, so the poll runs as
                // long as the looper does.
                loadHandler.sendEmptyMessageDelayed(0, 5000);
            }
        };
        // The first pass runs as soon as the looper gets to it; later passes follow at 5-second
        // gaps.
        loadHandler.sendEmptyMessage(0);

    }

    /**
     * Left empty; splash calls have no effect here.
     */
    @Override
    public void showSplashAd(ViewGroup parent) {

    }

    /**
     * The game slot id is resolved to a unit id and then to its StateAd, a button-click event is
     * sent, and the show path is chosen by the slot's ad type.
     */
    @Override
    public void showAd(String slotId, Activity activity, int gravity) {
        // Recorded before the lookup, so even a failed lookup changes it. Rewarded callbacks
        // compare their unit against the unit mapped to this id.
        showGameSlotId = slotId;
        String ad_pangolin_slot_id = "";
        // Scans the keys for an equal id, which gives the same result as
        // pangolinAppIds.get(slotId); a null slotId throws here on slotId.equals.
        Iterator<String> iterator = pangolinAppIds.keySet().iterator();
        while (iterator.hasNext()) {
            String ss = iterator.next();
            if (slotId.equals(ss)) {
                ad_pangolin_slot_id = pangolinAppIds.get(ss);
                break;
            }
        }
        // If no key matched, the empty default is looked up. A miss, or slots never set up, leads
        // to the toast and return.
        StateAd ad = ads.get(ad_pangolin_slot_id);
        if (ad == null) {
            Toast.makeText(activity, "play error-->server ad params config error!", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // The click is sent before any readiness check, so it is reported even when nothing ends
        // up shown.
        ElvaTorSDK.getInstance().upEvent(activity, "", ad.slot.getAd_position(), GT_AD_BUTTON_CLICK, "", 0, "", slotId);
        // A type other than the three below sends only the click event and shows nothing.
        if ("REWARD".equals(ad.slot.getAd_type())) {
            ad.showAd(activity, ad, slotId);
        } else if ("INTERSTITIAL".equals(ad.slot.getAd_type())) {
            ad.showInAd(activity, ad, slotId);
        } else if ("BANNER".equals(ad.slot.getAd_type())) {
            showBannerAd(activity, ad,gravity);
        }
    }

    @Override
    public void showNativeAd(String slotId, Activity activity) {

    }

    /**
     * slotId is ignored: this hides the one shared banner container and view and stops the
     * banner's refresh until showBannerAd runs again.
     */
    @Override
    public void hideNativeBannerView(String slotId, Activity activity) {
        if (nativeBannerLayout != null) {
            nativeBannerLayout.setVisibility(View.GONE);
        }
        if(adView != null) {
            adView.stopAutoRefresh();
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void splashDestroy() {

    }

    /**
     * True only for state CACHED. An unknown id maps to a null key, ads.get(null) gives null, and
     * the result is false; a rewarded ad that is PLAYING also reads false until it reloads.
     */
    @Override
    public boolean isReady(String slotId) {
        String s = pangolinAppIds.get(slotId);
        StateAd ad = ads.get(s);
        if (ad != null) {
            return ad.state == AdConstants.RewardLoadState.CACHED;
        }
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * 广告状态：
     * 1、未初始化
     * 2、加载成功
     * 3、加载失败
     */
    private class StateAd {
        //广告位
        private InitResponse.Slot slot;
        //广告对象
        private MaxRewardedAd rewardVideoAd;
        /**
         * Assigned only in loadInAd's onAdLoaded, so it stays null until the first interstitial
         * load succeeds.
         */
        private MaxInterstitialAd atInterstitialAd;
        //当前状态
        private AdConstants.RewardLoadState state;

        /**
         * 构造方法
         *
         * @param slot 广告位
         */
        StateAd(InitResponse.Slot slot) {
            // A new StateAd starts in INIT, which the poll treats like LOAD_FAILED and loads on
            // its next pass.
            this.state = AdConstants.RewardLoadState.INIT;
            this.slot = slot;
        }

        /**
         * 展现视频广告
         */
        void showAd(Activity activity, StateAd stateAd, String slotId) {
            //如果广告对象为空需要重新生成广告对象
            if (rewardVideoAd == null) {
                // The ad object is normally assigned only when a load succeeds; if none has, one
                // is fetched here so the readiness check below has an object to call.
                rewardVideoAd = genAdSlot(activity, stateAd);
            }
            // The readiness check, the show and the state change all run on the UI thread through
            // ElvaTorSDK.
            ElvaTorSDK.getInstance().runOnUIThread(() -> {
                if (rewardVideoAd.isReady()) {
                    rewardVideoAd.showAd();
                    // PLAYING keeps the poll from reloading this unit and makes isReady false
                    // until onAdHidden starts a reload.
                    state = AdConstants.RewardLoadState.PLAYING;
                    //广告展示之后补充广播
                    ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_SHOW_SUCCESS", 0, null);
                    ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_SUCCESS, "", 0, "", stateAd.slot.getAd_games_slot_id());
                    ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getAd_games_slot_id(),
                            AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, null);
                } else {
                    // loadAd then sets LOADING again, unless the ad became ready in the meantime,
                    // so a failed show ends in LOADING rather than LOAD_FAILED.
                    state = AdConstants.RewardLoadState.LOAD_FAILED;
                    //如果还没有加载完成则重新加载
                    loadAd(activity, stateAd);
                }
            });
        }

        /**
         * Returns with no event while no interstitial has loaded yet, and leaves loading to the
         * poll; showAd has already sent the click event by then.
         */
        void showInAd(Activity activity, StateAd stateAd, String slotId) {
            if (stateAd.atInterstitialAd == null) {
                return;
            }
            ElvaTorSDK.getInstance().runOnUIThread(() -> {
                // showAd passes the same StateAd as receiver and argument, so this field and
                // stateAd.atInterstitialAd are the same object.
                if (atInterstitialAd.isReady()) {
                    atInterstitialAd.showAd();
                    state = AdConstants.RewardLoadState.PLAYING;
                    //广告展示之后补充广播
                    ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_SHOW_SUCCESS", 0, null);
                    ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_SUCCESS, "", 0, "", stateAd.slot.getAd_games_slot_id());
                    ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getAd_games_slot_id(),
                            AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, null);
                } else {
                    // As with rewarded ads, loadInAd moves the state straight on to LOADING unless
                    // the ad is ready.
                    state = AdConstants.RewardLoadState.LOAD_FAILED;
                    //如果还没有加载完成则重新加载
                    loadInAd(stateAd, activity);
                }
            });
        }

    }

    /**
     * On Android 9 (API 28) and later, WebView data may not be shared between processes, so each
     * extra process gets its own data-directory suffix. Application.getProcessName exists only
     * from API 28, which the version check guards.
     */
    @Override
    public void requestPermissionIfNecessary(Application application) {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        //android 9 及以上，需要兼容webview多进程
        String processName = null;
        processName = Application.getProcessName();
        // The main process uses the package name as its process name and keeps the default
        // directory; any other process is given its own name as the suffix.
        if (!application.getPackageName().equals(processName)) {//判断不等于默认进程名称
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Holds the game slot id last passed to showAd. Rewarded callbacks report under this id, not
     * their own slot's game id.
     */
    private String showGameSlotId = "";
    /**
     * Container for the banner, added once to the activity's content view; its gravity comes from
     * the first showBannerAd call.
     */
    private FrameLayout nativeBannerLayout;
    /**
     * Builds the banner view on first use, sets a new listener, places the view in the shared
     * container and starts loading and auto-refresh.
     */
    public void showBannerAd(Activity activity, StateAd stateAd,int gravity) {
        if(adView == null) {
            adView = new MaxAdView(stateAd.slot.getAd_pango_lin_slot_id(), MaxAdFormat.BANNER, activity);
        }

        //注册广告监听
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                Logger.d("banner onAdExpanded");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                Logger.d("banner onAdCollapsed");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // CACHED makes isReady true for the banner slot.
                stateAd.state = AdConstants.RewardLoadState.CACHED;
                ads.put(stateAd.slot.getAd_pango_lin_slot_id(), stateAd);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_REQUEST_SUCCESS, "", 0, "", stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdLoadStateChanged(stateAd.slot.getAd_games_slot_id(), AdConstants.RewardLoadState.CACHED);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_REQ_FAIL", 0, null);
                // The failure goes out with code 2 and the MaxError's string form as the message.
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_REQUEST_FAIL, "", 2, "" + maxError, stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdLoadStateChanged(stateAd.slot.getAd_games_slot_id(), AdConstants.RewardLoadState.LOAD_FAILED);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_CLOSE", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_CLOSE, "", 0, "", stateAd.slot.getAd_games_slot_id());
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                //广告点击之后补充广播
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_CLICK", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_CLICK, "", 0, "", stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getAd_games_slot_id(),
                        AdConstants.RewardPlayState.PLAY_CLICK, false, 0, null);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                //广告展示失败之后补充广播
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_SHOW_FAIL", maxError.getCode(), null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_FAIL, "", maxError.getCode(), "Banner ad show failed", stateAd.slot.getAd_games_slot_id());
            }
        });


        // The activity's content frame, which hosts the banner container.
        FrameLayout mFrameLayout = activity.getWindow().getDecorView().findViewById(ResUtils.id(activity, android.R.id.content));
        // The container's gravity and side margins are set only here, on first creation, so later
        // calls with another gravity keep the first one.
        if (nativeBannerLayout == null) {
            nativeBannerLayout = new FrameLayout(activity);
            nativeBannerLayout.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams decorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            decorParams.gravity = gravity;
            // setMargins takes pixels, so the container sits 20 px in from each side.
            decorParams.setMargins(20,0,20,0);
            mFrameLayout.addView(nativeBannerLayout, decorParams);
        }
        // Clearing the container first removes adView from its parent, because a view that still
        // has a parent cannot be added again.
        nativeBannerLayout.removeAllViews();
        nativeBannerLayout.setVisibility(View.VISIBLE);
        // getDimension already returns pixels, so that value is used as the height as it is.
        float height = activity.getResources().getDimension(R.dimen.banner_height);
        // The cast drops the fraction, so a height of 50.6 px becomes 50 px.
        int heightPx = (int) height;


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        // The banner is centred inside the container, which has the banner's full width.
        params.gravity = Gravity.CENTER;
        nativeBannerLayout.addView(adView, params);


        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setVisibility(View.VISIBLE);
        // Restarts the refresh that hideNativeBannerView stops.
        adView.startAutoRefresh();
        if(!isLoadBanner){
            adView.loadAd();
        }
    }


    /**
     * 加载广告对象
     *
     * @param stateAd 广告信息
     */
    private synchronized void loadAd(Activity activity, final StateAd stateAd) {
        //如果广告已经就绪则不需要重新加载
        if (stateAd.rewardVideoAd != null && stateAd.rewardVideoAd.isReady()) {
            // Returns before any state change, so a ready ad keeps whatever state it had.
            return;
        }
        Logger.d("开始加载激励视频广告");
        // LOADING is set before the request so the poll does not start a second load for this unit
        // while it waits.
        stateAd.state = AdConstants.RewardLoadState.LOADING;
        // A rewarded object is fetched on every load; it is stored in stateAd only when the load
        // succeeds.
        MaxRewardedAd adSlot = genAdSlot(activity, stateAd);
        adSlot.loadAd();
        adSlot.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.d("激励视频加载完成");
                // Only here, after a successful load, does the StateAd take the loaded object that
                // showAd later checks and shows.
                stateAd.rewardVideoAd = adSlot;
                // A load callback whose ad still reports not ready counts as a failure, and the
                // poll will retry it.
                if (stateAd.rewardVideoAd.isReady()) {
                    stateAd.state = AdConstants.RewardLoadState.CACHED;
                    ads.put(stateAd.slot.getAd_pango_lin_slot_id(), stateAd);
                    ElvaTorSDK.getInstance().onRewardAdLoadStateChanged(stateAd.slot.getAd_games_slot_id(), AdConstants.RewardLoadState.CACHED);
                    ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_REQUEST_SUCCESS, "", 0, "", stateAd.slot.getAd_games_slot_id());
                } else {
                    stateAd.state = AdConstants.RewardLoadState.LOAD_FAILED;
                    ElvaTorSDK.getInstance().onRewardAdLoadStateChanged(stateAd.slot.getAd_games_slot_id(), AdConstants.RewardLoadState.LOAD_FAILED);
                }
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                stateAd.state = AdConstants.RewardLoadState.LOAD_FAILED;
                //加载失败
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_REQ_FAIL", maxError.getCode(), "");
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_REQUEST_FAIL, "", 2, "ad load failed,fail code=" + maxError.getCode(), stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdLoadStateChanged(stateAd.slot.getAd_games_slot_id(), AdConstants.RewardLoadState.LOAD_FAILED);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Logs only when this unit belongs to the game slot last asked to show.
                if (!showGameSlotId.equals(stateAd.slot.getAd_games_slot_id())) {
                    return;
                }
                Logger.d("onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.d("ad close");
                // Each callback below reports only when this unit is the one mapped to the last
                // shown game slot. For example, if game ids A and B both map to u1 and the game
                // showed B, u1's events are reported under B.
                if (!stateAd.slot.getAd_pango_lin_slot_id().equals(pangolinAppIds.get(showGameSlotId))) {
                    return;
                }
                ElvaTorSDK.getInstance().adEvent(showGameSlotId, "AD_CLOSE", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_CLOSE, "", 0, "", showGameSlotId);
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(showGameSlotId,
                        AdConstants.RewardPlayState.PLAY_CLOSE, false, 0, null);
                // Starts the next load right after a close; the state passes from PLAYING to
                // LOADING without waiting for the poll.
                loadAd(activity, stateAd);

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                if (!stateAd.slot.getAd_pango_lin_slot_id().equals(pangolinAppIds.get(showGameSlotId))) {
                    return;
                }
                //广告点击之后补充广播
                ElvaTorSDK.getInstance().adEvent(showGameSlotId, "AD_CLICK", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_CLICK, "", 0, "", showGameSlotId);
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(showGameSlotId,
                        AdConstants.RewardPlayState.PLAY_CLICK, false, 0, null);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                if (!stateAd.slot.getAd_pango_lin_slot_id().equals(pangolinAppIds.get(showGameSlotId))) {
                    return;
                }
                //视频开始播放之后补充广播
                ElvaTorSDK.getInstance().adEvent(showGameSlotId, "AD_SHOW_SUCCESS", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_SUCCESS, "", 0, "", showGameSlotId);
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(showGameSlotId,
                        AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, null);
            }

            // A display failure is reported and the state set to LOAD_FAILED, so the poll
            // reloads this slot.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                stateAd.state = AdConstants.RewardLoadState.LOAD_FAILED;
                ElvaTorSDK.getInstance().adEvent(showGameSlotId, "AD_SHOW_FAIL", maxError.getCode(), null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_FAIL, "", maxError.getCode(), "ad show failed", showGameSlotId);
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(showGameSlotId,
                        AdConstants.RewardPlayState.PLAY_FAILED, false, 0, null);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                Logger.d("onRewardedVideoCompleted");
                // Same filter as the other callbacks, applied after logging, so the log line
                // appears even when nothing is reported.
                if (!stateAd.slot.getAd_pango_lin_slot_id().equals(pangolinAppIds.get(showGameSlotId))) {
                    return;
                }
                //广告结束之后补充广播
                ElvaTorSDK.getInstance().adEvent(showGameSlotId, "AD_SHOW_END", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_END, "", 0, "", showGameSlotId);
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(showGameSlotId,
                        AdConstants.RewardPlayState.PLAY_END, false, 0, null);
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                if (!stateAd.slot.getAd_pango_lin_slot_id().equals(pangolinAppIds.get(showGameSlotId))) {
                    return;
                }
                Logger.d("onUserRewarded");
                //广告用户奖励之后增加广播
                ElvaTorSDK.getInstance().adEvent(showGameSlotId, "AD_USER_REWARD", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_USER_REWARD, "", 0, "", showGameSlotId);
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(showGameSlotId,
                        AdConstants.RewardPlayState.PLAY_USER_REWARD, false, 0, null);

            }
        });
    }

    /**
     * 生成ad对象
     *
     * @param activity   上下文
     * @param stateAd    广告状态
     */
    private MaxRewardedAd genAdSlot(Activity activity, StateAd stateAd) {
        // The rewarded object comes from MaxRewardedAd.getInstance keyed by the slot's unit id.
        Logger.d("激励视频广告位：" + stateAd.slot.getAd_pango_lin_slot_id());
        return MaxRewardedAd.getInstance(stateAd.slot.getAd_pango_lin_slot_id(), activity);
    }


    /**
     * Unlike loadAd, this reuses the slot's interstitial object when it has one and builds a new
     * one only while none has loaded yet.
     */
    private void loadInAd(StateAd stateAd, Activity activity) {
        if (stateAd.atInterstitialAd != null && stateAd.atInterstitialAd.isReady()) {
            return;
        }
        stateAd.state = AdConstants.RewardLoadState.LOADING;
        MaxInterstitialAd adSlot = stateAd.atInterstitialAd;
        if (adSlot == null) {
            adSlot = genInAdSlot(activity, stateAd);
        }
        maxInterstitialAd = adSlot;
        // adSlot is reassigned above, so the listener captures this final copy; Java lets lambdas
        // and inner classes capture only effectively final locals.
        final MaxInterstitialAd loadedAd = adSlot;
        adSlot.loadAd();
        adSlot.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // The StateAd keeps the interstitial only after a successful load, which is what
                // showInAd checks.
                stateAd.atInterstitialAd = loadedAd;
                stateAd.state = AdConstants.RewardLoadState.CACHED;
                ads.put(stateAd.slot.getAd_pango_lin_slot_id(), stateAd);
                //加载完成
                ElvaTorSDK.getInstance().onRewardAdLoadStateChanged(stateAd.slot.getAd_games_slot_id(), AdConstants.RewardLoadState.CACHED);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_REQUEST_SUCCESS, "", 0, "", stateAd.slot.getAd_games_slot_id());
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                stateAd.state = AdConstants.RewardLoadState.LOAD_FAILED;
                //加载失败
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_REQ_FAIL", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_REQUEST_FAIL, "", 2, "", stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdLoadStateChanged(stateAd.slot.getAd_games_slot_id(), AdConstants.RewardLoadState.LOAD_FAILED);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                //广告展示之后增加广播
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_SHOW_SUCCESS", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_SUCCESS, "", 0, "", stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getAd_games_slot_id(),
                        AdConstants.RewardPlayState.PLAY_SUCCESS, false, 0, null);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                //广告关闭之后补充广播
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_CLOSE", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_CLOSE, "", 0, "", stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getAd_games_slot_id(),
                        AdConstants.RewardPlayState.PLAY_CLOSE, false, 0, null);
                // A close starts the next load at once, moving PLAYING to LOADING.
                loadInAd(stateAd, activity);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

                //广告点击之后补充广播
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_CLICK", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_CLICK, "", 0, "", stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getAd_games_slot_id(),
                        AdConstants.RewardPlayState.PLAY_CLICK, false, 0, null);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                // The error code goes to upEvent but adEvent gets 0; the state is set to
                // LOAD_FAILED, so the poll reloads this slot.
                stateAd.state = AdConstants.RewardLoadState.LOAD_FAILED;
                ElvaTorSDK.getInstance().adEvent(stateAd.slot.getAd_games_slot_id(), "AD_SHOW_FAIL", 0, null);
                ElvaTorSDK.getInstance().upEvent(activity, "", stateAd.slot.getAd_position(), GT_AD_SHOW_FAIL, "", maxError.getCode(), "ad show failed", stateAd.slot.getAd_games_slot_id());
                ElvaTorSDK.getInstance().onRewardAdPlayStateChanged(stateAd.slot.getAd_games_slot_id(),
                        AdConstants.RewardPlayState.PLAY_FAILED, false, 0, null);
            }
        });
    }

    /**
     * 生成插屏ad对象
     *
     * @param activity   上下文
     * @param stateAd    广告状态
     */
    private MaxInterstitialAd genInAdSlot(Activity activity, StateAd stateAd) {
        // A new interstitial is created for the unit id on each call; loadInAd calls this only
        // while the slot has no loaded ad.
        return new MaxInterstitialAd(stateAd.slot.getAd_pango_lin_slot_id(), activity);
    }


}
