// Stand-in for Play Billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> items;
    final String accountId, profileId;
    final DeveloperBillingOptionParams developerOption;

    BillingFlowParams(Builder b) {
        items = new ArrayList<>(b.items);
        accountId = b.accountId;
        profileId = b.profileId;
        developerOption = b.developerOption;
    }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final List<ProductDetailsParams> items = new ArrayList<>();
        private String accountId, profileId;
        private DeveloperBillingOptionParams developerOption;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) { items.clear(); items.addAll(list); return this; }

        public Builder setObfuscatedAccountId(String id) { accountId = id; return this; }

        public Builder setObfuscatedProfileId(String id) { profileId = id; return this; }

        public Builder enableDeveloperBillingOption(DeveloperBillingOptionParams p) { developerOption = p; return this; }

        public BillingFlowParams build() {
            if (items.isEmpty()) throw new IllegalArgumentException("Details of the products must be provided.");
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;
        final String offerToken;

        ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails details;
            private String offerToken;

            public Builder setProductDetails(ProductDetails d) { details = d; return this; }

            public Builder setOfferToken(String t) { offerToken = t; return this; }

            /**
             * No check here that the details are set or that a subscription has an offer token,
             * both of which Play Billing requires.
             */
            public ProductDetailsParams build() { return new ProductDetailsParams(details, offerToken); }
        }
    }
}
