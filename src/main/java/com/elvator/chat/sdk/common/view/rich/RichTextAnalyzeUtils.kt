package com.elvator.chat.sdk.common.view.rich

import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil

/**
 * Size limits of rich message content, per orientation.
 */
object RichTextAnalyzeUtils {
    /** Largest image height, px. */
    var dHeight = 0f

    /** Largest content width, px. */
    var contentMaxWidth = 0

    init {
        // Before initApplication the context is null and both limits stay 0.
        onConfigurationChanged(WCommonUtil.isLandscape(ChatApplication.INSTANT))
    }

    fun onConfigurationChanged(isLan: Boolean) {
        val context = ChatApplication.INSTANT ?: return
        // Portrait content is narrower: 239 dp, against 360 dp in landscape.
        contentMaxWidth = ScreenUtils.dp2px(context, if (isLan) 360f else 239f)
        dHeight = ScreenUtils.dp2px(context, if (isLan) 200f else 300f).toFloat()
    }

    /**
     * The image's size scaled down to fit the largest size (never up), kept at least the smallest size:
     * [width, height].
     */
    fun getImgWidthAndHeight(
        type: Int, width: Int, height: Int, maxWidth: Float, maxHeight: Float, minWidth: Float, minHeight: Float
    ): FloatArray {
        // A missing or zero size falls back to the smallest size.
        if (width <= 0 || height <= 0) return floatArrayOf(minWidth, minHeight)
        // Capped at 1 so images are never enlarged. Example: 1000x500 within 239x300 scales by
        // 0.239 to 239x119.5.
        val scale = minOf(maxWidth / width, maxHeight / height, 1f)
        return floatArrayOf((width * scale).coerceAtLeast(minWidth), (height * scale).coerceAtLeast(minHeight))
    }
}
