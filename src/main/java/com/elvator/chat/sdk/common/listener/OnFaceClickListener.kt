package com.elvator.chat.sdk.common.listener

import com.elvator.chat.sdk.bean.EmojiItemBean

/**
 * item may be null, so implementations must accept it.
 */
fun interface OnFaceClickListener {
    fun onFaceClick(item: EmojiItemBean?)
}
