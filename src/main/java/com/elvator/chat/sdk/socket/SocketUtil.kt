package com.elvator.chat.sdk.socket

import android.content.Context
import com.elvator.chat.sdk.entity.Message

/**
 * Message sending state (no socket connection is kept here).
 */
class SocketUtil private constructor() {

    /**
     * Only the local state changes to -1; nothing is sent.
     */
    fun setMsgFailed(msg: Message) {
        msg.sendState = -1
    }

    companion object {
        private val sInstance by lazy { SocketUtil() }

        /**
         * context is ignored, and every call returns the same instance.
         */
        fun getInstance(context: Context?) = sInstance
    }
}
