package com.elvator.chat.sdk.common.listener

/**
 * Result of sdkInit: a code and an optional message.
 */
interface SdkInitCallbackListener {
    fun sdkInitCallback(code: Int, msg: String?)
}
