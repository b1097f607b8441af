package com.elvator.chat.sdk.bean

/**
 * One tab of a tab message: its name and its entries.
 */
data class MsgTabItemBean(
    val name: String? = null,
    val items: MutableList<WebContentDataOutput>? = null
)
