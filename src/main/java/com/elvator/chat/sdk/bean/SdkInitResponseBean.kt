package com.elvator.chat.sdk.bean

/**
 * token stays null when the reply carries none.
 */
data class SdkInitResponseBean(
    val token: String? = null
)
