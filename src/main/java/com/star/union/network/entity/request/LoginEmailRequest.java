/*
 * Builds the request body for an email-based login. The static create factory fills the public
 * fields from its arguments, from the ElvaTorSDK singleton's SDK params and from the application
 * context, then packs a second JSON copy of much of the same data into channel_params as a string.
 * create reads the singleton several times, so the SDK params and the application must be set
 * before it is called, and a null getSdkParams() throws NullPointerException on the first read.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 上报email登录信息
public class LoginEmailRequest {

    public int game_id;
    public String identity_auth;
    public String identity_id;
    public String auth_token;
    public int identity_type;
    public String device_id;
    public String advertising_id;
    public int channel;
    public long ts;//时间戳
    private String os;
    /**
     * Holds a JSON object serialized to one string rather than nested fields, built by
     * buildChannelParmas.
     */
    public String channel_params;

    /**
     * Arguments are stored as given, with no null or empty checks, and device and SDK values are
     * fetched fresh on each call.
     */
    public static LoginEmailRequest create(String identity_auth,String identity_id,String auth_token,int identity_type){
        LoginEmailRequest request = new LoginEmailRequest();
        request.setAdvertising_id(ElvaTorSDK.getInstance().getSdkParams().getAdID());
        request.setChannel(ElvaTorSDK.getInstance().getSdkParams().getChannel());
        request.setGame_id(ElvaTorSDK.getInstance().getSdkParams().getGameName());
        request.setDevice_id(DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
        request.setIdentity_auth(identity_auth);
        request.setIdentity_id(identity_id);
        request.setAuth_token(auth_token);
        request.setIdentity_type(identity_type);
        request.setOs("ANDROID");
        // Gets the same arguments as the top-level fields, so the nested JSON and the flat fields
        // are built from one set of inputs.
        request.setChannel_params(buildChannelParmas(auth_token,identity_type,identity_auth,identity_id));
        // Integer division truncates milliseconds to whole seconds, e.g. 1,234,999 ms becomes
        // 1234.
        request.setTs(System.currentTimeMillis()/1000);
        return request;
    }

    /**
     * Looks each SDK and device value up again instead of reading the request under construction,
     * so device_id and the SDK params are fetched twice per create call. With Android's org.json,
     * putting a null value removes the key, so a null identity_auth or identity_id leaves that key
     * out of the string.
     */
    private static String buildChannelParmas(String auth_token, int identity_type, String identity_auth, String identity_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", ElvaTorSDK.getInstance().getSdkParams().getGameName());
            jsonObject.put("device_id", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
            jsonObject.put("channel", ElvaTorSDK.getInstance().getSdkParams().getChannel());
            jsonObject.put("os", "ANDROID");
            jsonObject.put("identity_auth", identity_auth);
            jsonObject.put("identity_id", identity_id);
            // language appears only in this JSON; the request has no top-level field for it.
            jsonObject.put("language", DeviceUtils.getDeviceLanguage(ElvaTorSDK.getInstance().getApplication()));
            jsonObject.put("advertising_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
            jsonObject.put("version", "1.8.7");
            jsonObject.put("auth_token", auth_token);
            jsonObject.put("identity_type", 10);
            jsonObject.put("package_name", ElvaTorSDK.getInstance().getSdkParams().getPackageName());
        } catch (JSONException e) {
            // The keys added before the exception are still serialized below, so on failure the
            // result is a partial object rather than null.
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

    public void setIdentity_type(int identity_type) {
        this.identity_type = identity_type;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

    public String getIdentity_auth() {
        return identity_auth;
    }

    public void setIdentity_auth(String identity_auth) {
        this.identity_auth = identity_auth;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAdvertising_id() {
        return advertising_id;
    }

    public void setAdvertising_id(String advertising_id) {
        this.advertising_id = advertising_id;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
