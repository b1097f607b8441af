/*
 * Returns the screen size in pixels, either the full size including system bars or the size the
 * app's resources report. The full-size path uses the current window metrics on API 30 and later,
 * and Display.getRealSize through getLegacyDisplay on older releases. The usable path reads
 * resources.displayMetrics on every version.
 */
package com.elvator.sdk.web.utils

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.Display
import android.view.WindowManager

object DisplayMetricsCompat {
    /**
     * 获取设备屏幕分辨率
     * @param context 上下文
     * @param includeSystemBars 是否包含系统栏（状态栏和导航栏）
     * @return Point对象，x为宽度，y为高度（单位：像素px）
     */
    fun getScreenResolution(context: Context, includeSystemBars: Boolean = true): Point {
        // includeSystemBars defaults to true, so callers get the full size unless they pass false.
        return if (includeSystemBars) {
            getPhysicalResolution(context)
        } else {
            getAppUsableResolution(context)
        }
    }

    /**
     * 获取物理分辨率（包含系统栏）
     */
    private fun getPhysicalResolution(context: Context): Point {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = context.getSystemService(WindowManager::class.java)!!.currentWindowMetrics
            Point(metrics.bounds.width(), metrics.bounds.height())
        } else {
            @Suppress("DEPRECATION")
            val display = getLegacyDisplay(context)
            val size = Point()
            // If no display is found, getRealSize is skipped and the Point stays at (0, 0) rather
            // than null.
            display?.getRealSize(size)
            size
        }
    }

    /**
     * 获取可用分辨率（排除系统栏）
     */
    private fun getAppUsableResolution(context: Context): Point {
        // These metrics come from the context's resources, which this method treats as the area
        // left for the app.
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @Suppress("DEPRECATION")
    private fun getLegacyDisplay(context: Context): Display? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display
        } else {
            // Before API 30 the display comes from the WindowManager's default display rather than
            // from the context itself.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay
        }
    }
}
