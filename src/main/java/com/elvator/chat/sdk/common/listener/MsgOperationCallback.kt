package com.elvator.chat.sdk.common.listener

import com.elvator.chat.sdk.entity.Message

/** type: 1 withdraw, 2 locate, 3 view original. */
fun interface MsgOperationCallback {
    /**
     * Called with the chosen operation and the message it applies to.
     */
    fun back(type: Int, msg: Message)
}
