package com.star.union.network.plugin.interfaces;

import com.star.union.network.entity.response.AccountInfo;

public interface OnBindListener {
    /**
     * Receives the updated account after a bind.
     */
    void onBindSuccess(AccountInfo accountInfo);

    void onBindFailed(int code, String msg);
}
