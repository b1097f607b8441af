/*
 * Wraps a response holding a single entry configuration, null when absent.
 */
package com.elvator.chat.sdk.bean

data class EntryCodeResponseBean(
    val item: EntryConfigBean? = null
)
