package com.star.union.network.plugin.interfaces;

import com.star.union.network.entity.response.VerifyResponse;

/**
 * Callback of an order verification: result carries the parsed and raw replies, failed carries a
 * code and message.
 */
public interface OnVerifyListener {
    /**
     * @param verifyResponse 验单结果
     * @param result         验单结果原文
     * @param info           服务器返回原文
     */
    void result(VerifyResponse verifyResponse, String result, String info);

    void failed(int code, String msg);
}
