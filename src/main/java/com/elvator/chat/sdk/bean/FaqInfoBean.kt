/*
 * Pairs one optional FAQ entry with an optional navigation message.
 */
package com.elvator.chat.sdk.bean

data class FaqInfoBean(
    val iterms: FaqBean? = null,
    val nav_msg: String? = null
)
