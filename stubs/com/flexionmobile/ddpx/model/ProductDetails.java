// Stand-in for the Flexion SDK's ProductDetails.
package com.flexionmobile.ddpx.model;

import java.util.Locale;

public class ProductDetails {
    private final String id, type, title, currency;
    private final long micros;

    public ProductDetails(String id, String type, String title, long micros, String currency) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.micros = micros;
        this.currency = currency;
    }

    public String getId() { return id; }

    public String getType() { return type; }

    public String getTitle() { return title; }

    public String getDescription() { return title; }

    public String getPrice() { return String.format(Locale.US, "%s %.2f", currency, micros / 1e6); }

    public long getPriceAmountMicros() { return micros; }

    public String getPriceCurrencyCode() { return currency; }
}
