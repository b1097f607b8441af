/*
 * Wraps a response's list of emoji packages; the list is null when absent.
 */
package com.elvator.chat.sdk.bean

data class EmojiResponse(
    var items: List<EmojiDataBean>? = null
)
