package com.elvator.chat.sdk.common.listener

import com.elvator.chat.sdk.entity.Message

fun interface UploadCallback {
    /**
     * Gets the uploaded file's url and the message it belongs to.
     */
    fun back(url: String, msg: Message)
}
