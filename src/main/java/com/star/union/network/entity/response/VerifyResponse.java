package com.star.union.network.entity.response;

public class VerifyResponse {
    private String order_id;
    private String cp_order_id;
    private String product_id;
    /**
     * Public field, unlike the others, but also has a getter.
     */
    public String cp_product_id;
    /**
     * False when the server omits sand_box.
     */
    private boolean sand_box;
    /**
     * A double price in USD; 0 when it is absent.
     */
    private double usd_price;
    /**
     * Kept as the server's string, not parsed.
     */
    private String trans_date;

    public String getOrder_id() {
        return order_id;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getCp_product_id() {
        return cp_product_id;
    }

    public boolean isSand_box() {
        return sand_box;
    }

    public double getUsd_price() {
        return usd_price;
    }

    public String getTrans_date() {
        return trans_date;
    }
}
