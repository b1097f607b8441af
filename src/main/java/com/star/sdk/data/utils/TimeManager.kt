package com.star.sdk.data.utils

import android.os.SystemClock

/**
 * 服务器时间校准：记下服务器时间与开机时长的差值，之后按开机时长推算，不受本机改时间影响
 */
object TimeManager {
    @Volatile
    var calibrated: Boolean = false
        private set
    @Volatile
    private var offset: Long = 0L

    fun calibrate(serverTime: Long) {
        // The offset is measured against uptime, so later reads keep the server clock even if the
        // device time is changed.
        offset = serverTime - SystemClock.elapsedRealtime()
        // Set after offset; both are volatile, so a reader that sees calibrated also sees the
        // offset.
        calibrated = true
    }

    /** 校准后的当前时间；未校准时取本机时间 */
    fun getRealTime(): Long = if (calibrated) SystemClock.elapsedRealtime() + offset else System.currentTimeMillis()
}
