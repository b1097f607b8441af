package com.star.union.network.entity.request;

public class DeleteAccountRequest extends DeviceRequest {
    public long account_id;

    /**
     * Targets the currently logged-in account; with no login, account_id is 0.
     */
    public static DeleteAccountRequest create() {
        DeleteAccountRequest request = fill(new DeleteAccountRequest());
        request.account_id = accountId();
        return request;
    }
}
