package com.star.union.network.entity.response;

import java.util.List;

/**
 * 游戏传入的商品ID列表
 */
public class GoodIds {
    /**
     * Null, not empty, when the JSON lacks productIdList.
     */
    private List<String> productIdList;
    private String storeName;

    public List<String> getProductIdList() {
        return productIdList;
    }

    public String getStoreName() {
        return storeName;
    }
}
