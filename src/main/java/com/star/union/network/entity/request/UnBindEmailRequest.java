package com.star.union.network.entity.request;

public class UnBindEmailRequest extends DeviceRequest {
    public long account_id;
    public String email;

    /**
     * account_id is supplied by the caller, not read from the current login.
     */
    public static UnBindEmailRequest create(long account_id, String email) {
        UnBindEmailRequest request = fill(new UnBindEmailRequest());
        request.account_id = account_id;
        request.email = email;
        return request;
    }
}
