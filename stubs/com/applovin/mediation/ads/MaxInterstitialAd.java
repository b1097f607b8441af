// Stand-in for AppLovin MAX's MaxInterstitialAd, a test-mode ad network: a load always fills (on the main looper),
// showing a loaded ad reports displayed then hidden (nothing is drawn); showing an unloaded one reports a display
// failure. The rewarded ad stand-in extends this.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    final MaxAd ad;
    MaxAdListener listener;
    private volatile boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) { ad = new MaxAd(adUnitId); }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    /**
     * This always fills; a real load can fail through onAdLoadFailed.
     */
    public void loadAd() {
        MAIN.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() { return ready; }

    public void showAd() {
        MAIN.post(() -> {
            if (listener == null) return;
            if (!ready) {
                listener.onAdDisplayFailed(ad, new MaxError(-1, "Ad is not ready"));
                return;
            }
            ready = false;
            listener.onAdDisplayed(ad);
            played();
            listener.onAdHidden(ad);
        });
    }

    void played() {}
}
