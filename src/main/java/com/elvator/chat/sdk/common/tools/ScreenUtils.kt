package com.elvator.chat.sdk.common.tools

import android.content.Context

object ScreenUtils {
    /**
     * Adding 0.5 rounds: 1 dp at density 1.5 gives 1.5 + 0.5 = 2 px.
     */
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenDpi(context: Context): Int = context.resources.displayMetrics.densityDpi
}
