package com.star.union.network.plugin.interfaces;

public interface OnQrAuthorizerListener {
    /**
     * code and msg carry the authorization result.
     */
    void onBack(int code, String msg);
}
