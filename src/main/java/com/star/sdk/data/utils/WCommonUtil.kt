package com.star.sdk.data.utils

import android.content.Context
import android.util.Log

object WCommonUtil {
    /**
     * All SDK logs share this tag.
     */
    private const val TAG = "STAR_DATA_LOG"

    /** Debug logs show only in debug mode; isAppLog forces them out. */
    fun wLogD(msg: String, tr: Throwable? = null, isAppLog: Boolean = false) {
        if (isAppLog || MConstant.isDeBug()) Log.d(TAG, msg, tr)
    }

    fun wLogE(msg: String, tr: Throwable? = null, isAppLog: Boolean = false) {
        if (isAppLog || MConstant.isDeBug()) Log.e(TAG, msg, tr)
    }

    fun wLogW(msg: String, isAppLog: Boolean = false) {
        if (isAppLog || MConstant.isDeBug()) Log.w(TAG, msg)
    }

    /** 安装包最后更新时间 */
    fun getAppLastUpdateTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime

    /** 指定应用的首次安装时间，未安装返回null */
    fun getAppFirstInstallTime(context: Context, packageName: String): Long? = try {
        // Any failure, including a package that is not installed, gives null.
        context.packageManager.getPackageInfo(packageName, 0).firstInstallTime
    } catch (e: Exception) {
        null
    }
}
