package com.elvator.chat.sdk.bean

/**
 * 文件描述：是否投诉
 */
data class ComplaintBean(
    val language_code: String? = null,
    val faq_search_flag: Int? = null,
)
