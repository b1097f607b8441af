/*
 * Acts as one shared front for an ad plugin chosen by class name at runtime. init loads that class
 * by reflection, stores the instance and passes it the InitResponse. Every other method forwards
 * to the stored plugin; while none is loaded they do nothing, and isReady returns false. The
 * plugin reference is a plain field with no synchronization.
 */
package com.star.union.network.plugin;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.star.union.network.entity.response.InitResponse;

public class ElvaTorAd extends ElvaTorBase {
    /**
     * Null until an init succeeds. A failed init leaves the previous plugin in place, because the
     * assignment only happens after newInstance returns.
     */
    private IElvaTorAd ad;

    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    private static final ElvaTorAd instance = new ElvaTorAd();

    public static ElvaTorAd getInstance() {
        return instance;
    }

    @Override
    public boolean init(InitResponse initResponse, String className, Application application, Activity activity) {
        try {
            Class<?> pluginClass = Class.forName(className);
            // Requires a public no-argument constructor and a class implementing IElvaTorAd;
            // otherwise the exception is caught and false returned.
            ad = (IElvaTorAd) pluginClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached only after loading succeeded. Exceptions thrown by the plugin's own init are not
        // caught here and reach the caller.
        ad.init(initResponse, application, activity);
        return true;
    }

    public boolean isReady(String slotId) {
        if (ad != null) {
            return ad.isReady(slotId);
        }
        return false;
    }

    public void showAd(String position, Activity activity, int adType) {
        if (ad != null) {
            ad.showAd(position, activity, adType);
        }
    }


    @Deprecated
    public void showFullScreenVideoAd(String position, Activity activity) {
        if (ad != null) {
        }
    }

    public void showNativeAd(String slotId, Activity activity) {
        if (ad != null) {
            ad.showNativeAd(slotId, activity);
        }
    }


    public void hideNativeBannerView(String slotId, Activity activity) {
        if (ad != null) {
            ad.hideNativeBannerView(slotId, activity);
        }
    }


    public void requestPermissionIfNecessary(Application application) {
        if (ad != null) {
            ad.requestPermissionIfNecessary(application);
        }
    }

    public void onDestroy() {
        if (ad != null) {
            ad.onDestroy();
        }
    }

    public void onResume() {
        if (ad != null) {
            ad.onResume();
        }
    }
    public void onPause() {
        if (ad != null) {
            ad.onPause();
        }
    }


    public void showSplashAd(ViewGroup bannerContentView) {
        if (ad != null) {
            ad.showSplashAd(bannerContentView);
        }
    }

    public void splashDestroy() {
        if (ad != null) {
            ad.splashDestroy();
        }
    }
}
