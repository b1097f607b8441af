package com.star.union.network.entity.request;

public class BindInfoRequest extends DeviceRequest {
    public long account_id;

    /**
     * The caller supplies the account, unlike requests that use accountId().
     */
    public static BindInfoRequest create(long account_id) {
        BindInfoRequest request = fill(new BindInfoRequest());
        request.account_id = account_id;
        return request;
    }
}
