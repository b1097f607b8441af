/*
 * Holds a FAQ category response with category and FAQ item lists, both of FaqBean.
 */
package com.elvator.chat.sdk.bean

data class FagCategoryResponseBean(
    val category_iterms: List<FaqBean>? = null,
    val faq_iterms: List<FaqBean>? = null,
    val category_name: String? = null,
    val nav_msg: String? = null
)
