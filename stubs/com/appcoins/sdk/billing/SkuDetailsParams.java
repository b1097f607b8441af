// Stand-in for the AppCoins SkuDetailsParams.
package com.appcoins.sdk.billing;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    String itemType;
    final List<String> skus = new ArrayList<>();

    public void setItemType(String type) { itemType = type; }

    public void setMoreItemSkus(List<String> list) { skus.addAll(list); }
}
