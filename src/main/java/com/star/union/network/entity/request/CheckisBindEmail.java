package com.star.union.network.entity.request;

public class CheckisBindEmail extends DeviceRequest {
    public String email;

    /**
     * Same fields as CheckBindEmail; only the class differs.
     */
    public static CheckisBindEmail create(String email) {
        CheckisBindEmail request = fill(new CheckisBindEmail());
        request.email = email;
        return request;
    }
}
