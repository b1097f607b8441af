package com.star.union.network.entity.response;

/**
 * 商品详情，productId 为游戏商品ID
 */
public class StarSkuDetail {
    private String productId;
    private String title;
    private String description;
    private String price;
    /**
     * Micro-units, so a price of 1.99 is 1,990,000.
     */
    private long price_amount_micros;
    /**
     * Currency that both price and price_amount_micros refer to.
     */
    private String price_currency_code;
    private String type;
    /**
     * Setter only; there is no getter in this class.
     */
    private float discount;

    /**
     * The game's product ID, not a store ID.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Setter only; there is no getter for description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPrice_amount_micros() {
        return price_amount_micros;
    }

    public void setPrice_amount_micros(long price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
