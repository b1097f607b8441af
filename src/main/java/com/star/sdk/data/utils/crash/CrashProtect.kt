package com.star.sdk.data.utils.crash

import java.io.File
import java.util.Date

/** 把异常堆栈追加到应用私有目录下的崩溃记录文件 */
class CrashProtect {
    companion object {
        const val FILE_NAME = "star_data_crash.log"
    }

    fun writeThrowable(throwable: Throwable) {
        try {
            // Nothing is written until ActivityStackManager.init has set the application.
            val dir = ActivityStackManager.application?.filesDir ?: return
            // Appends, so the file grows with each recorded crash.
            File(dir, FILE_NAME).appendText("${Date()}\n${throwable.stackTraceToString()}\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
