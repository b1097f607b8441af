// Stand-in for Play Billing's BillingProgramAvailabilityDetails.
package com.android.billingclient.api;

public final class BillingProgramAvailabilityDetails {
    final int billingProgram;

    BillingProgramAvailabilityDetails(int billingProgram) { this.billingProgram = billingProgram; }
}
