package com.star.union.network.plugin.interfaces;

public interface Callback {
    /**
     * Receives a result object and a message; either may be null.
     */
    void onback(Object object, String msg);
}
