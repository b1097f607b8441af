package com.star.union.network.entity.request;

public class BindEmailRequest extends DeviceRequest {
    public long account_id;
    public String email;
    public String password;
    public String validate_code;

    /**
     * fill() needs the SDK's application and params set. The caller supplies account_id instead of
     * taking it from the current login.
     */
    public static BindEmailRequest create(long account_id, String email, String password, String validate_code) {
        BindEmailRequest request = fill(new BindEmailRequest());
        request.account_id = account_id;
        request.email = email;
        request.password = password;
        request.validate_code = validate_code;
        return request;
    }
}
