package com.star.union.network.entity.request;

public class VerifyEcRequest extends DeviceRequest {
    public String email;
    public String validate_code;

    /**
     * Checks a code against an email without any account ID.
     */
    public static VerifyEcRequest create(String email, String validate_code) {
        VerifyEcRequest request = fill(new VerifyEcRequest());
        request.email = email;
        request.validate_code = validate_code;
        return request;
    }
}
