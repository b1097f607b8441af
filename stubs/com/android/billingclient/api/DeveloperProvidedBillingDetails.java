// Stand-in for Play Billing's DeveloperProvidedBillingDetails: what the user chose to buy through the developer's link.
package com.android.billingclient.api;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class DeveloperProvidedBillingDetails {
    private final DeveloperBillingOptionParams option;
    private final List<Product> products = new ArrayList<>();

    DeveloperProvidedBillingDetails(DeveloperBillingOptionParams option, List<BillingFlowParams.ProductDetailsParams> items) {
        this.option = option;
        for (BillingFlowParams.ProductDetailsParams i : items)
            products.add(new Product(i.productDetails.getProductId(), i.productDetails.getProductType(), i.offerToken));
    }

    public String getExternalTransactionToken() { return option.externalTransactionToken; }

    public Uri getLinkUri() { return option.linkUri; }

    public String getOriginalExternalTransactionId() { return null; }

    public List<Product> getProducts() { return products; }

    public static final class Product {
        private final String id, type, offerToken;

        Product(String id, String type, String offerToken) {
            this.id = id;
            this.type = type;
            this.offerToken = offerToken;
        }

        public String getId() { return id; }

        public String getType() { return type; }

        public String getOfferToken() { return offerToken; }
    }
}
