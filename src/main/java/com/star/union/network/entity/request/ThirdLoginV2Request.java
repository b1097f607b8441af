/*
 * Builds a version-2 third-party login request whose top-level data are only the auth token, a
 * timestamp, a fixed identity type and channel_params. channel_params is a JSON string that packs
 * game, device, locale and SDK values together with the caller's user value and payload token. The
 * three non-timestamp fields are private and have setters only.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录 v2
 **/
public class ThirdLoginV2Request {

    public long ts;//时间戳

    private String auth_token;//登录授权token
    private String channel_params;
    private int identity_type;//认证类型，固定为12

    /**
     * The identity_type argument is written only into channel_params; the top-level field is set
     * to the literal 12 whatever is passed.
     */
    public static ThirdLoginV2Request create(String auth_token, String apple_user,int identity_type,String payloadToken){
        ThirdLoginV2Request request = new ThirdLoginV2Request();
        request.setAuth_token(auth_token);
        request.setChannel_params(buildChannelParams(apple_user,identity_type,payloadToken));
        request.setIdentity_type(12);
        // Truncates milliseconds to whole seconds, e.g. 7,200 ms becomes 7.
        request.setTs(System.currentTimeMillis()/1000);
        return request;
    }

    /**
     * Reads every SDK and device value from the ElvaTorSDK singleton, so SDK params and the
     * application must be set before this runs.
     */
    private static String buildChannelParams(String apple_user, int identityType, String payloadToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", ElvaTorSDK.getInstance().getSdkParams().getGameName());
            jsonObject.put("device", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
            jsonObject.put("channel", ElvaTorSDK.getInstance().getSdkParams().getChannel());
            jsonObject.put("os", "ANDROID");
            jsonObject.put("language", DeviceUtils.getDeviceLanguage(ElvaTorSDK.getInstance().getApplication()));
            jsonObject.put("advertising_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
            jsonObject.put("version", "1.8.7");
            jsonObject.put("auth_token", apple_user);
            jsonObject.put("identity_type", identityType);
            jsonObject.put("package_name", ElvaTorSDK.getInstance().getSdkParams().getPackageName());
            // With Android's org.json a null payloadToken removes the key, so the string then has
            // no payload_token entry.
            jsonObject.put("payload_token",payloadToken);
        } catch (JSONException e) {
            // Keys already added stay in the returned string, so an exception yields a partial
            // object rather than null.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setChannel_params(String channel_params) {
        this.channel_params = channel_params;
    }

    public void setIdentity_type(int identityType) {
        this.identity_type = identityType;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
