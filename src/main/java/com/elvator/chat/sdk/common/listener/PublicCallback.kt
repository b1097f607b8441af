package com.elvator.chat.sdk.common.listener

/**
 * Result of a request: a code and an optional message.
 */
fun interface PublicCallback {
    fun back(code: Int, msg: String?)
}
