// Stand-in for the Flexion SDK's BillingResults (3000 = purchase made, 4000 = product details found: the codes the
// callers compare with).
package com.flexionmobile.ddpx.model;

public enum BillingResults {
    SETUP_SUCCESS(1000), SERVICE_DISCONNECTED(1001), CONSUME_SUCCESS(2000), ITEM_NOT_OWNED(2001), PURCHASE_SUCCESS(3000),
    ITEM_UNAVAILABLE(3001), USER_CANCELED(3002), ITEM_ALREADY_OWNED(3003), QUERY_PRODUCT_DETAILS_SUCCESS(4000),
    QUERY_PURCHASES_SUCCESS(5000);

    private final int code;

    BillingResults(int code) { this.code = code; }

    public int getResponseCode() { return code; }
}
