package com.elvator.sdk.web.listener

/**
 * 设备性能等级回调
 */
interface DeviceLevelCallbackListener {
    /**
     * @param code 0 成功
     * @param msg 设备参数（JSON）或错误信息
     * @param levelCode 设备等级：high、middle、low
     */
    fun deviceLevelCallback(code: Int, msg: String?, levelCode: String?)
}
