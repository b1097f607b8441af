package com.star.sdk.share.listener;

/**
 * 分享结果回调：code 为系统分享返回的 resultCode，或 -1 内容为空、-2 文件不存在、-3 分享异常、-4 未安装指定APP
 */
public interface ShareResultListener {
    /**
     * A negative code comes from the SDK itself; anything else is the system resultCode.
     */
    void result(int code, String msg);
}
