package com.star.union.network.plugin.interfaces;

import com.star.union.network.entity.response.AccountInfo;

public interface OnVerifyAccountListener {
    /**
     * Same callback shape as OnLoginListener.
     */
    void onLoginSucceed(String operationType, AccountInfo accountInfo);

    void onLoginFailed(String operationType, int code, String msg);

    void onLoginCancel(String operationType);
}
