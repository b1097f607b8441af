// Stand-in for the AppCoins PurchasesResult.
package com.appcoins.sdk.billing;

import java.util.List;

public class PurchasesResult {
    private final List<Purchase> purchases;
    private final int code;

    PurchasesResult(List<Purchase> purchases, int code) {
        this.purchases = purchases;
        this.code = code;
    }

    public List<Purchase> getPurchases() { return purchases; }

    public int getResponseCode() { return code; }
}
