package com.elvator.chat.sdk.bean

import com.elvator.chat.sdk.entity.Message

/**
 * items is null when the reply has no list; callers must check.
 */
data class LoadOldMsgResult(
    val items: List<Message>? = null
)
