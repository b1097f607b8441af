package com.star.union.network.entity.response;

import java.util.List;

public class PidResponse {
    /**
     * Null, not an empty list, when the server omits product_ids.
     */
    private List<Product> product_ids;

    public List<Product> getProduct_ids() {
        return product_ids;
    }
}
