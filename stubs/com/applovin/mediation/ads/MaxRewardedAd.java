// Stand-in for AppLovin MAX's MaxRewardedAd (one per ad unit): like the interstitial stand-in, and a shown ad plays
// through and rewards the user before it is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxReward;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> ADS = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) { super(adUnitId, activity); }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd a = ADS.get(adUnitId);
        if (a == null) ADS.put(adUnitId, a = new MaxRewardedAd(adUnitId, activity));
        return a;
    }

    public void setListener(MaxRewardedAdListener listener) { this.listener = listener; }

    @Override
    void played() {
        if (!(listener instanceof MaxRewardedAdListener)) return;
        MaxRewardedAdListener l = (MaxRewardedAdListener) listener;
        l.onRewardedVideoStarted(ad);
        l.onRewardedVideoCompleted(ad);
        l.onUserRewarded(ad, new MaxReward());
    }
}
