/*
 * Data holder for one product entry that pairs a cp_product_id with a product_id, a sale_type code
 * and a discount, each with a getter and setter. discount is private and stays 0 when no setter
 * call fills it.
 */
package com.star.union.network.entity.response;

public class Product {

    public String cp_product_id;
    public String product_id;
    public int sale_type;
    //促销折扣
    private float discount;

    public String getCp_product_id() {
        return cp_product_id;
    }

    public void setCp_product_id(String cp_product_id) {
        this.cp_product_id = cp_product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getSale_type() {
        return sale_type;
    }

    public void setSale_type(int sale_type) {
        this.sale_type = sale_type;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
