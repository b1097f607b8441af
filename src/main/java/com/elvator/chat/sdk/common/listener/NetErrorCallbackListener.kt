package com.elvator.chat.sdk.common.listener

/**
 * Gets the error code, message and request url; msg and url may be null.
 */
interface NetErrorCallbackListener {
    fun onError(code: Int, msg: String?, url: String?)
}
