package com.star.union.network.entity.request;

/**
 * 绑定/解绑第三方账号
 */
public class BindThirdRequest extends DeviceRequest {
    public long account_id;
    public String user_id;
    public String name;
    public String email;
    public String avatar;
    public int identity_type;
    public String auth_token;
    public String payload_token;

    /**
     * Third-party profile and token fields are copied as given, with no null checks.
     */
    public static BindThirdRequest create(long account_id, String user_id, String name, String email, String avatar, int identity_type, String auth_token, String payload_token) {
        BindThirdRequest request = fill(new BindThirdRequest());
        request.account_id = account_id;
        request.user_id = user_id;
        request.name = name;
        request.email = email;
        request.avatar = avatar;
        request.identity_type = identity_type;
        request.auth_token = auth_token;
        request.payload_token = payload_token;
        return request;
    }
}
