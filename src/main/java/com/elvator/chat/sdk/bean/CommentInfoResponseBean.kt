package com.elvator.chat.sdk.bean

/**
 * 文件描述：评价内容
 */
data class CommentInfoResponseBean(
    val items: MsgContentBean? = null
)
