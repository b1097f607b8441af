package com.star.union.network.plugin.interfaces;

/**
 * success, failure, cancel and complete arrive as separate calls.
 */
public interface OnPayListener {
    void paySuccess(String data);

    void payFailed(int errorCode, String errorMsg);

    void payCancel();

    void payComplete(String data);

    void checkOrderResult(String data);
}
