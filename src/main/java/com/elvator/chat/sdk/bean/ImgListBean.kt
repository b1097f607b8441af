package com.elvator.chat.sdk.bean

/**
 * One part of a rich message. imgType 0/1 image, 2/3 text.
 */
data class ImgListBean(
    val imgType: Int? = null,
    val isEmoji: Boolean = false,
    val imgWidth: Int = 0,
    val imgHeight: Int = 0,
    val imgPath: String? = null,
    val thumbUrl: String? = null,
    val txtContent: String? = null,
    @Transient val txtContentCharSequence: CharSequence? = null
)
