/*
 * Builds the payload for verifying one store purchase. The static create method is the entry
 * point. It takes the purchase data from the caller: account, order ids, SKU, token, receipt data
 * and price. It adds device details from the utility classes and session values from the
 * ElvaTorSDK singleton, stamps the time, and fixes the os, version, platform and pay type to
 * constants. create sets every field through its setter, and the setters are plain assignments
 * with no checks, so a null argument is stored as null.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.NetUtils;
import com.star.union.network.utils.ElvaTorUtil;

public class VerifyOrderRequest {
    /**
     * Filled from the videoUserId argument of create.
     */
    public long account_id;
    public String cp_order_id;
    public String os;
    public String mac;
    public String ip;
    public String device;
    public String order_id;
    public String version;
    public String sku;
    public String purchase_token;
    public String receipt;
    public String package_name;
    public String advertising_id;
    /**
     * Unix time in whole seconds, not milliseconds.
     */
    public long ts;
    public int pay_type;
    public String price;
    /**
     * The only private field; it is written through setPlat_type, and the class has no getter for
     * it.
     */
    private String plat_type;
    public String server_id;
    public String role_id;
    /**
     * Price scaled by one million as an integer, so a price of 4.99 arrives as 4990000.
     */
    public long price_amount_micros;
    public String price_currency_code;
    public String device_model;
    public String manufacturer;
    /**
     * Filled from getSdkParams().getGameName(), which create passes straight into this int.
     */
    public int game_id;

    /**
     * @param videoUserId       用户id
     * @param cpOrderId         游戏服订单id
     * @param orderId           google商店订单id
     * @param sku               购买的物品sku
     * @param purchaseToken     用户购买商品的唯一id
     * @param subscript         订单数据(GOOGLE内购订单数据)
     * @param priceAmountMicros 购买商品价格*1000000(整数)
     * @param currenRateCode    支持购买的物品的币种
     * @param price             订单钱
     */
    public static VerifyOrderRequest create(long videoUserId, String cpOrderId, String orderId, String sku, String purchaseToken, String subscript, long priceAmountMicros, String currenRateCode, String price) {
        // Device and SDK fields are read from the ElvaTorSDK singleton when this runs, so the
        // SDK must have its application and params set before any purchase is verified.
        VerifyOrderRequest model = new VerifyOrderRequest();
        // IP, MAC and device id are looked up from the SDK's stored Application context each time
        // a request is built.
        model.setIp(NetUtils.getLocalIpAddress(ElvaTorSDK.getInstance().getApplication()));
        model.setMac(ElvaTorUtil.getMac(ElvaTorSDK.getInstance().getApplication()));
        model.setDevice(DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        model.setOs("ANDROID");
        model.setPackage_name(ElvaTorSDK.getInstance().getSdkParams().getPackageName());
        // The client version sent to the server is a constant string, not read from the package.
        model.setVersion("1.8.7");
        model.setAccount_id(videoUserId);
        model.setCp_order_id(cpOrderId);
        model.setGame_id(ElvaTorSDK.getInstance().getSdkParams().getGameName());
        model.setOrder_id(orderId);
        model.setSku(sku);
        // The subscript argument, the purchase data string, is stored as receipt.
        model.setReceipt(subscript);
        model.setPurchase_token(purchaseToken);
        model.setAdvertising_id(ElvaTorSDK.getInstance().getSdkParams().getAdID());
        // Integer division drops the milliseconds, for example 12345 ms becomes 12 s.
        model.setTs(System.currentTimeMillis() / 1000);
        model.setDevice_model(DeviceUtils.getDeviceModel());
        model.setManufacturer(DeviceUtils.getDeviceManuf());
        // Server and role ids come from whatever the SDK singleton holds at this moment, so they
        // follow the values last stored there rather than any argument.
        model.setServer_id(ElvaTorSDK.getInstance().getServer_id());
        model.setRole_id(ElvaTorSDK.getInstance().getRole_id());
        model.setPrice_amount_micros(priceAmountMicros);
        model.setPrice_currency_code(currenRateCode);
        model.setPrice(price);
        //固定为GOOGLE
        model.setPlat_type("GOOGLE");
        //- 默认支付类型是：GOOGLE = 1
        model.setPay_type(1);

        // A new object is returned on each call; nothing is cached between purchases.
        return model;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setPlat_type(String plat_type) {
        this.plat_type = plat_type;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setPrice_amount_micros(long price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setAdvertising_id(String advertising_id) {
        this.advertising_id = advertising_id;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
