/*
 * Builds a flat third-party login request in which every value, including device and SDK data,
 * sits in its own top-level field rather than inside a nested JSON string. create combines caller
 * identity data (token, user id, name, email, avatar, identity type, payload token) with channel,
 * game, package and advertising values from the ElvaTorSDK singleton's SDK params, and device
 * details from the application context and DeviceUtils.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.NetUtils;
import com.star.union.network.utils.ElvaTorUtil;

/**
 * 第三方登录
 **/
public class ThirdLoginRequest {

    public int channel;//渠道号
    public int game_id;// 游戏 ID，即游戏的唯一标识 id
    public String device;// 用户设备号
    public String os;
    public String mac;// 设备 MAC 地址
    public String ip;// 用户设备 IP 地址
    public String package_name;
    public String version;

    public String device_model;//手机型号
    public String manufacturer;//手机厂商

    public long ts;//时间戳
    public String advertising_id;// Google Advertising ID

    public String auth_token;//登录授权token
    public int identity_type;//认证类型
    public String name;
    public String email;
    public String avatar;//自定义头像
    public String user_id;//平台用户唯一标识
    public String payload_token;

    /**
     * apple_user, apple_name and apple_email go to user_id, name and email respectively, and
     * identity_type is passed through unchanged, so the caller decides which identity type is
     * sent. No argument is validated.
     */
    public static ThirdLoginRequest create(String auth_token, String apple_user, String apple_name, String apple_email, String avatar, int identity_type,String payloadToken){
        ThirdLoginRequest request = new ThirdLoginRequest();
        // getSdkParams() is read four times in this method with no null check, so SDK params must
        // be set before create is called.
        request.setChannel(ElvaTorSDK.getInstance().getSdkParams().getChannel());
        request.setGame_id(ElvaTorSDK.getInstance().getSdkParams().getGameName());
        // ip, mac and device each take the application context, which must be non-null here.
        request.setIp(NetUtils.getLocalIpAddress(ElvaTorSDK.getInstance().getApplication()));
        request.setMac(ElvaTorUtil.getMac(ElvaTorSDK.getInstance().getApplication()));
        request.setDevice(DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        request.setOs("ANDROID");
        request.setPackage_name(ElvaTorSDK.getInstance().getSdkParams().getPackageName());
        request.setVersion("1.8.7");
        request.setAuth_token(auth_token);
        request.setName(apple_name);
        request.setAvatar(avatar);
        request.setEmail(apple_email);
        request.setUser_id(apple_user);
        request.setIdentity_type(identity_type);
        request.setAdvertising_id(ElvaTorSDK.getInstance().getSdkParams().getAdID());
        // Truncates milliseconds to whole seconds, e.g. 61,000 ms becomes 61.
        request.setTs(System.currentTimeMillis()/1000);
        request.setDevice_model(DeviceUtils.getDeviceModel());
        request.setManufacturer(DeviceUtils.getDeviceManuf());
        // Stored as given, so a caller without a payload token leaves this field null.
        request.setPayload_token(payloadToken);
        return request;
    }

    public void setPayload_token(String payload_token) {
        this.payload_token = payload_token;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setAdvertising_id(String advertising_id) {
        this.advertising_id = advertising_id;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setIdentity_type(int identity_type) {
        this.identity_type = identity_type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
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
