package com.elvator.chat.sdk.bean

/**
 * 文件描述：评论（好评、反馈原因）
 */
data class CommentGlossaryConfigBean(
    val comment_config: MutableList<CommentGlossaryBean>? = null
)
