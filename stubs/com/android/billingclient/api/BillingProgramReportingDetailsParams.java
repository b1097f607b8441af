// Stand-in for Play Billing's BillingProgramReportingDetailsParams.
package com.android.billingclient.api;

public final class BillingProgramReportingDetailsParams {
    final int billingProgram, developerBillingType;

    BillingProgramReportingDetailsParams(int billingProgram, int developerBillingType) {
        this.billingProgram = billingProgram;
        this.developerBillingType = developerBillingType;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private int program, type;

        public Builder setBillingProgram(int p) { program = p; return this; }

        public Builder setDeveloperBillingType(int t) { type = t; return this; }

        public BillingProgramReportingDetailsParams build() { return new BillingProgramReportingDetailsParams(program, type); }
    }
}
