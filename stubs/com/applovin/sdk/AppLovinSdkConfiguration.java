// Stand-in for AppLovin's AppLovinSdkConfiguration.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    AppLovinSdkConfiguration() {}

    public ConsentDialogState getConsentDialogState() { return ConsentDialogState.UNKNOWN; }
}
