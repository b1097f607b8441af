package com.star.union.network.entity.request;

public class CheckBindEmail extends DeviceRequest {
    public String email;

    /**
     * Sends only the email with the device fields, with no account ID.
     */
    public static CheckBindEmail create(String email) {
        CheckBindEmail request = fill(new CheckBindEmail());
        request.email = email;
        return request;
    }
}
