/*
 * Groups FAQ categories, entries, entry-config messages and a navigation message, all nullable.
 */
package com.elvator.chat.sdk.bean

data class FaqListBean(
    val faq_category: List<FaqBean>? = null,
    val iterms: List<FaqBean>? = null,
    val msg_list: List<EntryConfigMsgListBean>? = null,
    val nav_msg: String? = null,
)
