package com.elvator.chat.sdk.bean

/**
 * 文件描述：是否投诉
 */
data class ComplaintStatusResponse(
    val complaint: ComplaintBean? = null
)
