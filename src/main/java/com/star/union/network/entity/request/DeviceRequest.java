package com.star.union.network.entity.request;

import android.content.Context;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.SDKParams;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.ElvaTorUtil;
import com.star.union.network.utils.NetUtils;

/**
 * 设备信息请求；其字段也是各账号、订单请求共有的设备与游戏参数。
 */
public class DeviceRequest {
    public int game_id;
    public int channel;
    public String package_name;
    public String device;
    public String os;
    public String mac;
    public String ip;
    public String version;
    public String advertising_id;
    public String device_model;
    public String manufacturer;
    public String language;
    /**
     * Unix time in seconds.
     */
    public long ts;

    public static DeviceRequest create() {
        return fill(new DeviceRequest());
    }

    /**
     * 需要 SDK 已有 application 与 sdkParams
     */
    static <T extends DeviceRequest> T fill(T request) {
        Context context = ElvaTorSDK.getInstance().getApplication();
        SDKParams params = ElvaTorSDK.getInstance().getSdkParams();
        request.game_id = params.getGameName();
        request.channel = params.getChannel();
        request.package_name = params.getPackageName();
        request.advertising_id = params.getAdID();
        request.device = DeviceUtils.getDeviceId(context);
        // Always "ANDROID".
        request.os = "ANDROID";
        request.mac = ElvaTorUtil.getMac(context);
        request.ip = NetUtils.getLocalIpAddress(context);
        // Fixed SDK version string sent with every request.
        request.version = "1.8.7";
        request.device_model = DeviceUtils.getDeviceModel();
        request.manufacturer = DeviceUtils.getDeviceManuf();
        request.language = DeviceUtils.getDeviceLanguage(context);
        // Milliseconds are divided down to whole seconds, so 12,345,678 ms becomes 12,345.
        request.ts = System.currentTimeMillis() / 1000;
        return request;
    }

    /**
     * 当前登录账号，未登录为 0
     */
    static long accountId() {
        // Calls getAccountInfo() twice and returns 0 when no account is held.
        return ElvaTorSDK.getInstance().getAccountInfo() != null ? ElvaTorSDK.getInstance().getAccountInfo().getAccount_id() : 0;
    }
}
