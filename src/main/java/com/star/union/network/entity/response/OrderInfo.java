package com.star.union.network.entity.response;

/**
 * Filled only by JSON parsing; there are no setters, and missing fields stay null.
 */
public class OrderInfo {
    private String order_id;
    private String checkstand_order_id;
    private String payment_url;

    public String getOrder_id() {
        return order_id;
    }

    public String getCheckstand_order_id() {
        return checkstand_order_id;
    }

    public String getPayment_url() {
        return payment_url;
    }
}
