/*
 * Holds an entry configuration; every field is nullable except type, which defaults to 0.
 */
package com.elvator.chat.sdk.bean

data class EntryConfigBean(
    val entry_code: String? = null,
    val language_code: String? = null,
    val show_customer: Int? = null,
    val type: Int = 0,
    val data_id: Int? = null,
    val url: String? = null
)
