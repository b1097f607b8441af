// Stand-in for the Flexion SDK's ProductDetailsParams.
package com.flexionmobile.ddpx.model.params;

import java.util.List;

public class ProductDetailsParams {
    public final String productType;
    public final List<String> productIds;

    public ProductDetailsParams(String productType, List<String> productIds) {
        this.productType = productType;
        this.productIds = productIds;
    }
}
