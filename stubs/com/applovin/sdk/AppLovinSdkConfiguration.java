// Stand-in for AppLovin's AppLovinSdkConfiguration: the consent dialog state is UNKNOWN unless a test sets it.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    public static volatile ConsentDialogState consentDialogState = ConsentDialogState.UNKNOWN;

    AppLovinSdkConfiguration() {}

    public ConsentDialogState getConsentDialogState() { return consentDialogState; }
}
