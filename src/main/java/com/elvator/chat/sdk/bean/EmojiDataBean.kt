/*
 * Describes one emoji package; the icon falls back to the first emoji's URL, and system packages
 * (is_system 1) get 8 grid columns, others 4.
 */
package com.elvator.chat.sdk.bean

data class EmojiDataBean(
    var package_name: String? = null,
    var status: Int? = null,
    var iconUrl: String? = null,
    var emoji_list: List<EmojiItemBean>? = null,
    var is_system: Int? = null,
) {
    fun getIconPath(): String? {
        if (iconUrl != null) {
            return iconUrl
        }
        if (emoji_list != null && emoji_list!!.isNotEmpty()) {
            // Cached in iconUrl, so later calls skip the list.
            iconUrl = emoji_list!![0].emoji_url
            return iconUrl
        }
        return null
    }

    val isSystemEmoji: Boolean get() {
        return is_system == 1
    }

    val spanCount: Int get() {
        if (isSystemEmoji){
            return 8
        }
        return 4
    }
}
