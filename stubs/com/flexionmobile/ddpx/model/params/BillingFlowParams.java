// Stand-in for the Flexion SDK's BillingFlowParams.
package com.flexionmobile.ddpx.model.params;

public class BillingFlowParams {
    public final String productId, productType, developerPayload;

    public BillingFlowParams(String productId, String productType, String developerPayload) {
        this.productId = productId;
        this.productType = productType;
        this.developerPayload = developerPayload;
    }
}
