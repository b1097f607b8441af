// Stand-in for the AppCoins SkuDetails.
package com.appcoins.sdk.billing;

import java.util.Locale;

public class SkuDetails {
    private final String sku, title, currency;
    private final long micros;

    SkuDetails(String sku, String title, long micros, String currency) {
        this.sku = sku;
        this.title = title;
        this.micros = micros;
        this.currency = currency;
    }

    public String getSku() { return sku; }

    /**
     * This is always inapp here, even for subscription skus.
     */
    public String getType() { return "inapp"; }

    public String getTitle() { return title; }

    public String getDescription() { return title; }

    public String getPrice() { return String.format(Locale.US, "%s %.2f", currency, micros / 1e6); }

    public long getPriceAmountMicros() { return micros; }

    public String getPriceCurrencyCode() { return currency; }
}
