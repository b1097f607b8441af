package com.star.union.network.plugin;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

/**
 * Contract a loaded ad plugin class must implement; ElvaTorAd loads it by name through
 * reflection.
 */
public interface IElvaTorAd extends ITangroPlugin {
    //是否准备就绪
    boolean isReady(String position);

    //展示广告
    void showAd(String position, Activity activity, int adType);

    //展示原生广告
    void showNativeAd(String slotId, Activity activity);


    void hideNativeBannerView(String slotId, Activity activity);

    void requestPermissionIfNecessary(Application application);

    void onDestroy();

    void onResume();

    void onPause();

    /**
     * Shows a splash ad inside the given container view.
     */
    void showSplashAd(ViewGroup bannerContentView);

    void splashDestroy();
}
