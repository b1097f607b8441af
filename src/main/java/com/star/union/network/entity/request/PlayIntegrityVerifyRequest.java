/*
 * Builds a request that carries an integrity token with game, package and device details, taking
 * what the ElvaTorSDK singleton can supply and tolerating a missing SDK params object or a missing
 * application context.
 */
package com.star.union.network.entity.request;

import android.content.Context;

import com.star.union.network.SDKParams;
import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;
import com.star.union.network.utils.NetUtils;
import com.star.union.network.utils.ElvaTorUtil;

/**
 * Play Integrity token 校验
 * **/
public class PlayIntegrityVerifyRequest {
    public int game_id;
    public String package_name;
    public String ip;
    public String mac;
    public String device;
    public String advertising_id;
    public String os;
    public String version;
    public String integrity_token;

    public static PlayIntegrityVerifyRequest create(String integrity_token) {
        PlayIntegrityVerifyRequest request = new PlayIntegrityVerifyRequest();
        Context context = ElvaTorSDK.getInstance().getApplication();
        SDKParams sdkParams = ElvaTorSDK.getInstance().getSdkParams();
        // With SDK params present they supply game_id, package_name and advertising_id. Otherwise
        // the package name falls back to the context's own, game_id stays 0 and advertising_id
        // stays null.
        if (sdkParams != null) {
            request.game_id = sdkParams.getGameName();
            request.package_name = sdkParams.getPackageName();
            request.advertising_id = sdkParams.getAdID();
        } else if (context != null) {
            request.package_name = context.getPackageName();
        }
        // Network and device lookups need a context; with a null application, ip, mac and device
        // stay null while os, version and the token are still set.
        if (context != null) {
            request.ip = NetUtils.getLocalIpAddress(context);
            request.mac = ElvaTorUtil.getMac(context);
            request.device = DeviceUtils.getDeviceId(context);
        }
        request.os = "ANDROID";
        request.version = "1.8.7";
        request.integrity_token = integrity_token;
        return request;
    }
}
