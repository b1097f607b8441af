// Stand-in for Play Billing's BillingProgramReportingDetails.
package com.android.billingclient.api;

public final class BillingProgramReportingDetails {
    private final String token;

    BillingProgramReportingDetails(String token) { this.token = token; }

    public String getExternalTransactionToken() { return token; }
}
