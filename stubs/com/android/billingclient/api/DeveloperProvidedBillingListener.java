// Stand-in for Play Billing's DeveloperProvidedBillingListener.
package com.android.billingclient.api;

public interface DeveloperProvidedBillingListener {
    void onUserSelectedDeveloperBilling(DeveloperProvidedBillingDetails details);
}
