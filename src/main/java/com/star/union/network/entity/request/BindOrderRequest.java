package com.star.union.network.entity.request;

/**
 * 创建订单
 */
public class BindOrderRequest extends DeviceRequest {
    public long account_id;
    public String cp_order_id;
    public String server_id;
    public String role_id;
    public String cp_product_id;
    public int pay_type;
    public String ext;
    /**
     * Price text as passed in; the numeric amount travels separately in price_amount_micros.
     */
    public String price;
    /**
     * Micro-units of price_currency_code, so 1,990,000 means 1.99.
     */
    public long price_amount_micros;
    public String price_currency_code;

    /**
     * fill() runs first, so the device fields are set before the order fields; every order field
     * is copied unchecked.
     */
    public static BindOrderRequest create(long account_id, String cp_order_id, String server_id, String role_id, String cp_product_id, int pay_type, String ext, String price, long price_amount_micros, String price_currency_code) {
        BindOrderRequest request = fill(new BindOrderRequest());
        request.account_id = account_id;
        request.cp_order_id = cp_order_id;
        request.server_id = server_id;
        request.role_id = role_id;
        request.cp_product_id = cp_product_id;
        request.pay_type = pay_type;
        request.ext = ext;
        request.price = price;
        request.price_amount_micros = price_amount_micros;
        request.price_currency_code = price_currency_code;
        return request;
    }
}
