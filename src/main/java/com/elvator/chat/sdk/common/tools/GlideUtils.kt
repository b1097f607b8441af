package com.elvator.chat.sdk.common.tools

import com.bumptech.glide.Glide
import com.elvator.chat.sdk.common.view.ImageLoadView

object GlideUtils {
    /** Loads url into the view's image, showing placeholder until then; an avatar is cropped to a circle. */
    fun imgLoad(view: ImageLoadView, url: String?, placeholder: Int, isAvatar: Boolean) {
        // Loads into the inner imageView, so the outer view's rounded clip still applies.
        val request = Glide.with(view).load(url).placeholder(placeholder)
        (if (isAvatar) request.circleCrop() else request).into(view.imageView)
    }
}
