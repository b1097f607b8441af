/*
 * Builds a product-lookup request for one game and store type, carrying the product IDs as a
 * single string alongside device, network and SDK details. game_id comes from the caller rather
 * than from the SDK params, while the package name and advertising ID still come from the
 * ElvaTorSDK singleton.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.NetUtils;
import com.star.union.network.utils.ElvaTorUtil;

/**
 * 根据skuId 获取商品信息
 **/
public class SkuIdRequest {

    public String device_model;
    public String manufacturer;

    public int game_id;
    public String device;
    public String os;
    public String mac;
    public String ip;
    public String package_name;
    public String version;
    public long ts;
    public String store_type;
    public String advertising_id;
    /**
     * One string for all requested products; create neither splits nor checks it, so its format is
     * whatever the caller passes.
     */
    public String cp_product_ids;

    /**
     * No argument is validated; a null or empty cp_product_ids or store_type is stored as it is.
     */
    public static SkuIdRequest create(int game_id, String store_type, String cp_product_ids){
        SkuIdRequest request = new SkuIdRequest();
        request.setCp_product_ids(cp_product_ids);
        request.setGame_id(game_id);
        request.setStore_type(store_type);

        // The application context must be set, since the ip, mac and device lookups all take it
        // directly.
        request.setIp(NetUtils.getLocalIpAddress(ElvaTorSDK.getInstance().getApplication()));
        request.setMac(ElvaTorUtil.getMac(ElvaTorSDK.getInstance().getApplication()));
        request.setDevice(DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        request.setDevice_os("ANDROID");
        // getSdkParams() is dereferenced without a null check, here and for the advertising ID.
        request.setPackage_name(ElvaTorSDK.getInstance().getSdkParams().getPackageName());
        request.setVersion("1.8.7");
        request.setAdvertising_id(ElvaTorSDK.getInstance().getSdkParams().getAdID());
        // Truncates milliseconds to whole seconds, e.g. 2,999 ms becomes 2.
        request.setTs(System.currentTimeMillis()/1000);
        request.setDevice_model(DeviceUtils.getDeviceModel());
        request.setManufacturer(DeviceUtils.getDeviceManuf());
        return request;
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

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public void setCp_product_ids(String cp_product_ids) {
        this.cp_product_ids = cp_product_ids;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Assigns the os field; the setter name differs from the field it writes.
     */
    public void setDevice_os(String os) {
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
