// Stand-in for Play Billing's Purchase (only purchases a test approved or added exist).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    final String type;
    private final String productId, orderId, token, accountId, profileId;
    volatile boolean acknowledged;

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0, PURCHASED = 1, PENDING = 2;
    }

    Purchase(String productId, String type, String orderId, String token, String accountId, String profileId) {
        this.productId = productId;
        this.type = type;
        this.orderId = orderId;
        this.token = token;
        this.accountId = accountId;
        this.profileId = profileId;
    }

    /**
     * Always PURCHASED here; Play Billing can also report PENDING.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }

    public String getPurchaseToken() { return token; }

    public String getOrderId() { return orderId; }

    public boolean isAcknowledged() { return acknowledged; }

    public List<String> getProducts() { return Collections.singletonList(productId); }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountId == null && profileId == null ? null : new AccountIdentifiers(accountId, profileId);
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", productId)
                    .put("productIds", new JSONArray().put(productId)).put("purchaseToken", token)
                    .put("acknowledged", acknowledged)
                    .put("obfuscatedAccountId", accountId).put("obfuscatedProfileId", profileId).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
