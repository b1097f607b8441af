/*
 * Bundles nullable read-only text fields with a mutable checked flag, which defaults to false.
 */
package com.elvator.chat.sdk.bean

data class WebContentDataOutput(
    val code: String? = null,
    val name: String? = null,
    val link_url: String? = null,
    val value: String? = null,
    val key: String? = null,
    var checked: Boolean = false
)
