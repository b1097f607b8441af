// Stand-in for AppLovin MAX's MaxAdView, a test-mode banner: an empty view whose load always fills (on the main looper).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final MaxAd ad;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        ad = new MaxAd(adUnitId);
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void loadAd() {
        MaxInterstitialAd.MAIN.post(() -> { if (listener != null) listener.onAdLoaded(ad); });
    }

    /**
     * This does nothing; real MAX banners refresh on a timer.
     */
    public void startAutoRefresh() {}

    public void stopAutoRefresh() {}
}
