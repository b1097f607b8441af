/*
 * Builds a request carrying a caller-supplied uuid plus game, package, network and device details
 * gathered from the ElvaTorSDK singleton and DeviceUtils. Every value is fetched at the moment
 * create runs, and nothing is cached between requests.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.NetUtils;
import com.star.union.network.utils.ElvaTorUtil;

public class QuestionRequest {

    public int game_id;
    public String ip;
    public String mac;
    public String device;
    public String os;
    public String version;
    public String package_name;
    public long ts;
    public String device_model;
    public String manufacturer;

    /**
     * Private with a getter, unlike the public fields around it, so it is read through getUuid.
     */
    private String uuid;

    public static QuestionRequest create(String uuid) {
        QuestionRequest request = new QuestionRequest();
        // Requires non-null SDK params and application; getSdkParams() is dereferenced with no
        // check here and again for the package name.
        request.setGame_id(ElvaTorSDK.getInstance().getSdkParams().getGameName());
        request.setIp(NetUtils.getLocalIpAddress(ElvaTorSDK.getInstance().getApplication()));
        request.setMac(ElvaTorUtil.getMac(ElvaTorSDK.getInstance().getApplication()));
        request.setDevice(DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        // setDevice_os writes the os field; the class has no device_os field.
        request.setDevice_os("ANDROID");
        request.setPackage_name(ElvaTorSDK.getInstance().getSdkParams().getPackageName());
        request.setVersion("1.8.7");
        // Truncates milliseconds to whole seconds, e.g. 5,500 ms becomes 5.
        request.setTs(System.currentTimeMillis() / 1000);
        request.setUuid(uuid);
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDevice_os(String device_os) {
        this.os = device_os;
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
