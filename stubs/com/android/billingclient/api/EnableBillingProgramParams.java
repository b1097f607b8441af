// Stand-in for Play Billing's EnableBillingProgramParams.
package com.android.billingclient.api;

public final class EnableBillingProgramParams {
    final DeveloperProvidedBillingListener listener;

    EnableBillingProgramParams(DeveloperProvidedBillingListener listener) { this.listener = listener; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private DeveloperProvidedBillingListener listener;

        /**
         * The program argument is ignored in this stub.
         */
        public Builder setBillingProgram(int program) { return this; }

        public Builder setDeveloperProvidedBillingListener(DeveloperProvidedBillingListener l) { listener = l; return this; }

        public EnableBillingProgramParams build() { return new EnableBillingProgramParams(listener); }
    }
}
