package com.star.union.network.entity.request;

public class UpdatePwdRequest extends DeviceRequest {
    public long account_id;
    public String auth_token;
    public String password;

    /**
     * account_id comes from the current login, 0 when there is none; auth_token is sent as given.
     */
    public static UpdatePwdRequest create(String auth_token, String password) {
        UpdatePwdRequest request = fill(new UpdatePwdRequest());
        request.account_id = accountId();
        request.auth_token = auth_token;
        request.password = password;
        return request;
    }
}
