// Stand-in for the Flexion SDK's QueryPurchasesParams.
package com.flexionmobile.ddpx.model.params;

public class QueryPurchasesParams {
    public final String productType;

    public QueryPurchasesParams(String productType) { this.productType = productType; }
}
