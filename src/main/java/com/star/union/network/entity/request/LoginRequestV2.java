/*
 * Builds a version-2 login request whose profile fields (avatar, email, gender, name, user_id)
 * come from the caller, while game, device, channel and locale data are packed into a JSON string
 * in account_params. Unlike the email login request, no device or SDK value is copied to a
 * top-level field, and identity_type is always set to the literal 12.
 */
package com.star.union.network.entity.request;

import com.star.union.network.ElvaTorSDK;
import com.star.union.network.utils.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 v2
 **/
public class LoginRequestV2 {

    public long ts;//时间戳

    public String auth_token;//登录授权token
    public String account_params;

    public String avatar;
    public String email;
    public String gender;
    public String name;
    public String user_id;
    public int identity_type;//认证类型


    /**
     * Caller values are stored unchecked; a null profile argument leaves that field null.
     */
    public static LoginRequestV2 create(String auth_token,String avatar,String email,String gender,String name,String user_id){
        LoginRequestV2 request = new LoginRequestV2();
        request.setAuth_token(auth_token);
        // buildParams reads the ElvaTorSDK singleton, so the SDK params and the application must
        // be set first or this call throws.
        request.setAccount_params(buildParams());
        request.setIdentity_type(12);
        request.setAvatar(avatar);
        request.setEmail(email);
        request.setGender(gender);
        request.setName(name);
        request.setUser_id(user_id);

        // Truncates milliseconds to whole seconds, e.g. 9,999 ms becomes 9.
        request.setTs(System.currentTimeMillis()/1000);
        return request;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Takes no arguments, so its output depends only on SDK state and the device locale at call
     * time. The device ID goes under the key "device" here, not "device_id" as in the email login
     * JSON.
     */
    private static String buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id", ElvaTorSDK.getInstance().getSdkParams().getGameName());
            jsonObject.put("device", DeviceUtils.getDeviceId(ElvaTorSDK.getInstance().getApplication()));
            jsonObject.put("channel", ElvaTorSDK.getInstance().getSdkParams().getChannel());
            jsonObject.put("os", "ANDROID");
            jsonObject.put("language", DeviceUtils.getDeviceLanguage(ElvaTorSDK.getInstance().getApplication()));
            jsonObject.put("advertising_id", ElvaTorSDK.getInstance().getSdkParams().getAdID());
            jsonObject.put("version", "1.8.7");
            jsonObject.put("package_name", ElvaTorSDK.getInstance().getSdkParams().getPackageName());
        } catch (JSONException e) {
            // Keys added before the exception still appear in the returned string, so a failure
            // yields a partial object.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void setAccount_params(String account_params) {
        this.account_params = account_params;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setIdentity_type(int identityType) {
        this.identity_type = identityType;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

}
