// Stand-in for Unity Ads (reached by reflection), a test-mode ad network: initialisation completes on the main
// looper for any game id; an empty game id fails with INVALID_ARGUMENT.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    private UnityAds() {}

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        // testMode is ignored here; Unity Ads uses it to serve test ads.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (gameId == null || gameId.isEmpty()) listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "gameId is empty");
            else listener.onInitializationComplete();
        });
    }
}
