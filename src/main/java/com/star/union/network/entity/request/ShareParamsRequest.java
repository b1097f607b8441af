package com.star.union.network.entity.request;

/**
 * 上报分享归因：referrer 为归因数据
 */
public class ShareParamsRequest extends DeviceRequest {
    public String referrer;
    public long account_id;
    public String server_id;
    public String role_id;

    /**
     * The caller passes the account, server and role explicitly instead of reading the current
     * login.
     */
    public static ShareParamsRequest create(String referrer, long account_id, String server_id, String role_id) {
        ShareParamsRequest request = fill(new ShareParamsRequest());
        request.referrer = referrer;
        request.account_id = account_id;
        request.server_id = server_id;
        request.role_id = role_id;
        return request;
    }
}
