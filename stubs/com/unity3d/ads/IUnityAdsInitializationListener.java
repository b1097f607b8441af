// Stand-in for Unity Ads' IUnityAdsInitializationListener (reached by reflection).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
