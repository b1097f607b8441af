// Stand-in for the AppCoins Purchase (only purchases a test approved or added exist).
package com.appcoins.sdk.billing;

import org.json.JSONObject;

public class Purchase {
    private final String sku, token, payload;

    Purchase(String sku, String token, String payload) {
        this.sku = sku;
        this.token = token;
        this.payload = payload;
    }

    public String getSku() { return sku; }

    public String getToken() { return token; }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("productId", sku).put("purchaseToken", token).put("developerPayload", payload).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
