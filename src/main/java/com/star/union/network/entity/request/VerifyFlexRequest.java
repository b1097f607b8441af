/*
 * Builds a payment-verification request for an in-game order, combining the caller's store,
 * transaction, payload, role, server, order, currency, price and product values with the logged-in
 * account ID and SDK data from the ElvaTorSDK singleton. create stores the transaction ID twice,
 * as TransactionId and flow_id, sets pay_type and pay_channel to the same literal, and records the
 * price as text.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;

/**
 * 游戏内支付订单验证接口 Flexion
 * **/
public class VerifyFlexRequest {

    private String Store;
    private String TransactionId;
    private String Payload;

    private long account_id;//平台用户唯一标识
    private String role_id;//游戏角色唯一id
    private String server_id;//角色所在服务器 ID
    private String flow_id;//交易唯一标识
    private String cp_order_id;//订单号
    private String pay_type;//支付方式：flexion
    private String currency; //币种
    private String price;//支付金额
    private String pay_channel; //支付渠道：flexion

    /**
     * Public unlike most fields here; create always sets it to 2.
     */
    public int flexion_version;//2
    private String cp_product_id;// CP 商品 id
    private int game_id;//游戏id，即游戏的唯一标识
    public String version;//Star Union SDK 版本号
    public String advertising_id;// Google Advertising ID
    public long ts;//时间戳

    public static VerifyFlexRequest create(String Store,String TransactionId,String Payload,String role_id,String server_id,String cp_order_id, String currency,double price, String cp_product_id){
        VerifyFlexRequest request = new VerifyFlexRequest();
        // Without account info, account_id keeps its default 0, so the request can still be built
        // before a login.
        if(ElvaTorSDK.getInstance().getAccountInfo()!=null){
            request.setAccount_id(ElvaTorSDK.getInstance().getAccountInfo().getAccount_id());
        }
        request.setCp_order_id(cp_order_id);
        request.setCurrency(currency);
        request.setTransactionId(TransactionId);
        // flow_id reuses the transaction ID, so the two fields always carry the same value from
        // create.
        request.setFlow_id(TransactionId);
        request.setPay_channel("flexion");
        request.setPayload(Payload);
        request.setPay_type("flexion");
        request.setRole_id(role_id);
        // String concatenation uses Double.toString: 4.99 becomes "4.99", 5 becomes "5.0", and
        // 12345678.0 becomes "1.2345678E7", so whole amounts gain a trailing .0 and values of ten
        // million or more switch to exponent form.
        request.setPrice(""+price);
        request.setServer_id(server_id);
        request.setStore(Store);
        request.setCp_product_id(cp_product_id);
        request.setVersion("1.8.7");
        // Unlike account info, getSdkParams() is not null-checked, so SDK params must be set
        // before create is called.
        request.setAdvertising_id(ElvaTorSDK.getInstance().getSdkParams().getAdID());
        // Truncates milliseconds to whole seconds, e.g. 3,001 ms becomes 3.
        request.setTs(System.currentTimeMillis()/1000);
        request.setGame_id(ElvaTorSDK.getInstance().getSdkParams().getGameName());
        request.setFlexion_version(2);
        return request;
    }

    public void setFlexion_version(int flexion_version) {
        this.flexion_version = flexion_version;
    }

    public void setCp_product_id(String cp_product_id) {
        this.cp_product_id = cp_product_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAdvertising_id(String advertising_id) {
        this.advertising_id = advertising_id;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setStore(String store) {
        Store = store;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public void setPayload(String payload) {
        Payload = payload;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }
}
