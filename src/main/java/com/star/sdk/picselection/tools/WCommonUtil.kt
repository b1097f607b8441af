/*
 * Singleton helpers: String extensions for debug logging and short toasts, plus checks for whether
 * a package is installed and whether this app's manifest declares a permission. Each check
 * tolerates a null context.
 */
package com.star.sdk.picselection.tools

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast

object WCommonUtil {

    @Synchronized
    fun String.wLog(tag: String = "STAR_LOG_D", isShow: Boolean = true) {
        if (isShow) Log.d(tag, this)
    }

    @Synchronized
    fun String.pToast(context: Context?) {
        context?.run {
            try {
                // Here "this" is the Context and this@pToast is the message text; failures while
                // showing are ignored.
                Toast.makeText(this, this@pToast, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }
        }
    }

    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        return try {
            // A null context or a null package name yields false; NameNotFoundException means the
            // package is not installed.
            context?.packageManager?.run {
                packageName?.let {
                    // The returned info is discarded; only whether the lookup throws matters.
                    getPackageInfo(it, 1)
                    true
                } ?: false
            } ?: false
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 判断app是否在AndroidManifest.xml中声明了权限
     */
    fun Context?.hasPermissionDeclared(permissionName: String): Boolean? {
        // Check if this permission is listed in the AndroidManifest
        if (this == null) {
            // Null separates "no context" from "not declared".
            return null
        }
        val pm = packageManager
        val myPackageName = packageName
        try {
            val packageInfo: PackageInfo
            // API 33 takes a PackageInfoFlags object, while older versions take int flags.
            // GET_PERMISSIONS is what fills requestedPermissions.
            if (Build.VERSION.SDK_INT >= 33) {
                val flags: PackageManager.PackageInfoFlags =
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
                packageInfo = pm.getPackageInfo(myPackageName, flags)
            } else {
                packageInfo = pm.getPackageInfo(myPackageName, PackageManager.GET_PERMISSIONS)
            }
            // requestedPermissions is null when nothing is declared, which leads to false.
            packageInfo.requestedPermissions?.forEach {
                if (permissionName == it) {
                    return true
                }
            }
            return false
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }
}
