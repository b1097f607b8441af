/*
 * Gathers device and app identifiers into a request object for initialization. create fills every
 * field except ip, using the application and SDK params held by ElvaTorSDK along with DeviceUtils
 * and ElvaTorUtil. It stamps the time in seconds and then derives seed from the partly filled
 * object. Because the constructor is private, other classes cannot call new directly and go
 * through create instead.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.RSAUtil;
import com.star.union.network.utils.ElvaTorUtil;

public class InitRequest {

    private String ad_game;
    public String advertising_id;
    public String device_model;
    public String manufacturer;
    public String mac;
    public long ts;
    public int seed;
    public int game_id;
    public String packet_name;//包名
    public String device_id;
    public String device_os; //操作系统
    public String ip;
    private String android_id;
    private String version;

    /**
     * ElvaTorSDK.getInstance() must already hold an application and SDK params, since each is
     * dereferenced here without a null check.
     */
    public static com.star.union.network.entity.request.InitRequest create(String ad_game) {
        com.star.union.network.entity.request.InitRequest request = new com.star.union.network.entity.request.InitRequest();
        request.setAd_game(ad_game);
        request.setAndroid_id(DeviceUtils.getAndroidId(ElvaTorSDK.getInstance().getApplication()));
        request.setDevice_id(DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        request.setMac(ElvaTorUtil.getMac(ElvaTorSDK.getInstance().getApplication()));
        request.setDevice_os("ANDROID");
        request.setPacket_name(ElvaTorSDK.getInstance().getSdkParams().getPackageName());
        request.setVersion("1.2.2");
        request.setAdvertising_id(ElvaTorSDK.getInstance().getSdkParams().getAdID());
        // Milliseconds are cut to whole seconds by integer division: 4321 ms gives 4.
        request.setTs(System.currentTimeMillis() / 1000);
        // randomSeed gets the request after ts and the identifier fields are set but before
        // game_id, device_model and manufacturer are. Moving calls across this line changes which
        // fields are filled when it receives the object.
        request.setSeed(RSAUtil.randomSeed(request));
        // getGameName must return an int, because game_id is declared as int.
        request.setGame_id(ElvaTorSDK.getInstance().getSdkParams().getGameName());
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


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    private InitRequest() {

    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }


    public int getSeed() {
        return seed;
    }

    public void setSeed(int seed) {
        this.seed = seed;
    }

    public String getAdvertising_id() {
        return advertising_id;
    }

    public void setAdvertising_id(String advertising_id) {
        this.advertising_id = advertising_id;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice_os() {
        return device_os;
    }

    public void setDevice_os(String device_os) {
        this.device_os = device_os;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getPacket_name() {
        return packet_name;
    }

    public void setPacket_name(String packet_name) {
        this.packet_name = packet_name;
    }

    /**
     * create never sets ip, so it stays null unless setIp is called.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAd_game() {
        return ad_game;
    }

    public void setAd_game(String ad_game) {
        this.ad_game = ad_game;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }
}
