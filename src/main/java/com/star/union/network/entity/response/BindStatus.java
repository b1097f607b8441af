package com.star.union.network.entity.response;

public class BindStatus {
    /**
     * Set from JSON; false when the field is absent.
     */
    public boolean is_bind;
}
