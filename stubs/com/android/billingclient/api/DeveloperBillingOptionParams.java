// Stand-in for Play Billing's DeveloperBillingOptionParams.
package com.android.billingclient.api;

import android.net.Uri;

public final class DeveloperBillingOptionParams {
    final int billingProgram, launchMode;
    final Uri linkUri;
    final String externalTransactionToken;

    DeveloperBillingOptionParams(Builder b) {
        billingProgram = b.billingProgram;
        launchMode = b.launchMode;
        linkUri = b.linkUri;
        externalTransactionToken = b.token;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private int billingProgram, launchMode;
        private Uri linkUri;
        private String token;

        public Builder setBillingProgram(int p) { billingProgram = p; return this; }

        public Builder setLinkUri(Uri uri) { linkUri = uri; return this; }

        public Builder setLaunchMode(int mode) { launchMode = mode; return this; }

        public Builder setExternalTransactionToken(String t) { token = t; return this; }

        public DeveloperBillingOptionParams build() { return new DeveloperBillingOptionParams(this); }
    }
}
