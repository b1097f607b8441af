/*
 * String extension helpers: two loggers that write with Log.d only when a flag is set, which
 * defaults to MConstant.isDeBug(), and a long toast that logs its own failures.
 */
package com.elvator.sdk.web.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

object SWCommonUtils {

    @Synchronized
    fun String.wLog(tag: String ="STAR_SDK_WEB_LOG", isShow: Boolean = MConstant.isDeBug()) {
        if (!isShow) return
        Log.d(tag, this)
    }

    @Synchronized
    fun String.okLogE(tag: String ="OkHttp", isShow: Boolean = MConstant.isDeBug()) {
        if (!isShow) return
        Log.d(tag, this)
    }
    /**
     * Exceptions from makeText or show, such as a call from a thread without a Looper, are caught
     * and always logged.
     */
    fun String?.toast(context: Context) {
        try {
            Toast.makeText(context, this, Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            "toast异常：${e.stackTraceToString()}".wLog(isShow = true)
        }
    }
}
