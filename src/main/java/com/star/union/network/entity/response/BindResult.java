package com.star.union.network.entity.response;

public class BindResult {
    /**
     * Only the identity type of each bound account is parsed.
     */
    private int identity_type;

    public int getIdentity_type() {
        return identity_type;
    }
}
