package com.elvator.chat.sdk.bean

/**
 * Body of an options or form message: the form's id and the choices offered.
 */
data class ContentJsonBean(
    val form_id: String? = null,
    val options: MutableList<WebContentDataOutput>? = null
)
