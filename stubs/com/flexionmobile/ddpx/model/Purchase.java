// Stand-in for the Flexion SDK's Purchase (only purchases a test approved or added exist; the stand-in signs nothing).
package com.flexionmobile.ddpx.model;

import org.json.JSONObject;

public class Purchase {
    private final String productId, orderId, token, payload;

    public Purchase(String productId, String orderId, String token, String payload) {
        this.productId = productId;
        this.orderId = orderId;
        this.token = token;
        this.payload = payload;
    }

    public String getProductId() { return productId; }

    public String getOrderId() { return orderId; }

    public String getToken() { return token; }

    public String getDeveloperPayload() { return payload; }

    public String getSignature() { return ""; }

    public String getPurchaseJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", productId).put("token", token)
                    .put("developerPayload", payload).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
