package com.star.networkdiagnosis.LDNetDiagnoService;

/**
 * 网络诊断进度回调（在主线程回调）
 */
public interface LDNetDiagnoListener {
    /**
     * 诊断结束，log 为全部结果
     */
    void OnNetDiagnoFinished(String log);

    /**
     * 每得到一行结果回调一次
     */
    void OnNetDiagnoUpdated(String log);
}
