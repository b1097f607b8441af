package com.elvator.chat.sdk.common.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.databinding.StarViewImageloadBinding

/**
 * An image with optionally rounded corners.
 */
class ImageLoadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Attached to this view on inflation, so imageView is its child and is clipped with it.
     */
    private val binding: StarViewImageloadBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.star_view_imageload, this, true)

    val imageView: ImageView
        get() = binding.imageView

    /** Clips the view to corners of that radius in dp (0: square). */
    fun setShapeAppearanceOverlay(radius: Float) {
        // The radius is in dp: 8 at density 3 gives corners of 24 px.
        val r = radius * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's size when the outline is computed, so a resize is followed.
                outline.setRoundRect(0, 0, view.width, view.height, r)
            }
        }
        // Without this the outline only shapes the shadow, not the drawn content.
        clipToOutline = true
    }
}
