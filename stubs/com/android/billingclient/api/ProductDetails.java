// Stand-in for Play Billing's ProductDetails: a one-time product has one price; a subscription one offer with one
// pricing phase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String id, type, title;
    private final PricingPhase price;

    ProductDetails(String id, String type, String title, long micros, String currency) {
        this.id = id;
        this.type = type;
        this.title = title;
        // Formatted as "USD 0.99" for 990000 micros, not with the store's localized currency
        // symbol.
        price = new PricingPhase(String.format(Locale.US, "%s %.2f", currency, micros / 1e6), micros, currency);
    }

    public String getProductId() { return id; }

    public String getProductType() { return type; }

    public String getTitle() { return title; }

    /**
     * Gives the title, since this stub has no separate description.
     */
    public String getDescription() { return title; }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(type) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(type) ? Collections.singletonList(new SubscriptionOfferDetails("offer-" + id, price)) : null;
    }

    public static class PricingPhase {
        private final String formatted, currency;
        private final long micros;

        PricingPhase(String formatted, long micros, String currency) {
            this.formatted = formatted;
            this.micros = micros;
            this.currency = currency;
        }

        public String getFormattedPrice() { return formatted; }

        public long getPriceAmountMicros() { return micros; }

        public String getPriceCurrencyCode() { return currency; }
    }

    public static final class OneTimePurchaseOfferDetails extends PricingPhase {
        OneTimePurchaseOfferDetails(PricingPhase p) { super(p.formatted, p.micros, p.currency); }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) { this.list = list; }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            phases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferToken() { return offerToken; }

        public PricingPhases getPricingPhases() { return phases; }
    }
}
