/*
 * One emoji entry; its visibility depends on whether its URL starts with http.
 */
package com.elvator.chat.sdk.bean

import android.view.View

data class EmojiItemBean(
    var emoji_id: Int? = null,
    var emoji_name: String? = null,
    var emoji_url: String? = null,
    var width: Int? = 0,
    var height: Int? = 0,
) {
    fun isHttpEmoji(): Boolean {
        if (emoji_url != null && emoji_url!!.startsWith("http")) {
            return true
        }
        return false
    }

    /**
     * System packages show only non-http emojis, others only http ones; a null URL counts as
     * non-http.
     */
    fun isVisibility(isSystem: Boolean = false): Int {
        if (isSystem) {
            return if (isHttpEmoji()) View.GONE else View.VISIBLE
        }
        return if (isHttpEmoji()) View.VISIBLE else View.GONE
    }
}
