package com.elvator.chat.sdk.common.view

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.common.tools.ScreenUtils

/**
 * The view of ToastUtils' toasts: white text on a dark rounded box.
 */
class ToastView(context: Context) : TextView(context) {
    init {
        // 10 dp on every side, e.g. 30 px at density 3.
        val padding = ScreenUtils.dp2px(context, 10f)
        setPadding(padding, padding, padding, padding)
        setTextColor(Color.WHITE)
        // The dark rounded box comes from this drawable.
        setBackgroundResource(R.drawable.star_chat_shape_pop)
    }
}
