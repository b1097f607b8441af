/*
 * Binds a list of rich-content pieces, where imgType 0 or 1 shows an image, 2 or 3 shows text, and
 * any other type shows neither. Image size and corner depend on whether the list holds one piece
 * or several. Non-emoji images are fitted through RichTextAnalyzeUtils.getImgWidthAndHeight, while
 * emoji get a fixed square. Text color, style and size come from setters and are read at bind
 * time, so changing them affects rows bound afterwards or after a refresh. onConfigurationChanged
 * updates RichTextAnalyzeUtils and rebinds every row.
 */
package com.elvator.chat.sdk.adapter.chat

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.common.tools.GlideUtils
import com.elvator.chat.sdk.common.tools.LinkUtil
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.common.view.rich.RichTextAnalyzeUtils
import com.elvator.chat.sdk.databinding.StarItemRichBinding

// Chat.RichContent的集合adapter
class RichListAdapter : BaseQuickAdapter<ImgListBean, BaseDataBindingHolder<StarItemRichBinding>>(
    R.layout.star_item_rich
) {

    override fun convert(holder: BaseDataBindingHolder<StarItemRichBinding>, item: ImgListBean) {
        val binding = holder.dataBinding
        binding?.apply {
            // Both views are hidden first because recycled holders may still show the previous
            // piece's view; unknown types end with both hidden.
            tvContent.visibility = View.GONE
            imgLoadView.visibility = View.GONE

            val pos = holder.absoluteAdapterPosition
            // Every row but the first gets 8dp top padding, spacing stacked pieces apart.
            root.setPadding(0, if (pos == 0) 0 else dp8, 0, 0)

            model = item
            when (item.imgType) {
                0, 1 -> {
                    imgLoadView.visibility = View.VISIBLE
                    // The corner depends on data.size at bind time: a lone image is rounded by 8f,
                    // images among several stay square.
                    val r = if (data.size == 1) 8f else 0f
                    imgLoadView.setShapeAppearanceOverlay(r)

                    // Emoji are forced to 120x120dp whatever their reported dimensions.
                    if (item.isEmoji) {
                        imgLoadView.layoutParams.width = dp120
                        imgLoadView.layoutParams.height = dp120
                        imgLoadView.imageView.scaleType = ImageView.ScaleType.FIT_XY
                    } else {
                        imgLoadView.imageView.scaleType = ImageView.ScaleType.FIT_XY

                        // A lone image may reach 263dp wide, otherwise maxWidth; height is capped
                        // by RichTextAnalyzeUtils.dHeight and both sides are at least 40dp. res
                        // holds width then height in pixels, truncated to Int.
                        val maxWidth1 = if (data.size == 1) dp263.toFloat() else maxWidth.toFloat()
                        val maxHeight1 = RichTextAnalyzeUtils.dHeight
                        val minWidth1 = dp40.toFloat()
                        val minHeight1 = dp40.toFloat()
                        val res = RichTextAnalyzeUtils.getImgWidthAndHeight(
                            3,
                            item.imgWidth,
                            item.imgHeight,
                            maxWidth1,
                            maxHeight1,
                            minWidth1,
                            minHeight1
                        )
                        WCommonUtil.wLog("（${maxWidth}）图片大小：${res[0]}_${res[1]}\nurl:${item.imgPath}\nt图片信息：${item.imgWidth}-${item.imgHeight}")
                        imgLoadView.layoutParams.width = res[0].toInt()
                        imgLoadView.layoutParams.height = res[1].toInt()
                    }

                    // 图片类型
                    GlideUtils.imgLoad(
                        imgLoadView,
                        item.thumbUrl,
                        placeholder = R.mipmap.star_ic_img_placeholder,
                        isAvatar = false
                    )
                }

                2, 3 -> {
                    tvContent.visibility = View.VISIBLE
                    // With no color set through setTxtDefaultColor, text falls back to black.
                    tvContent.setTextColor(txtColor ?: ContextCompat.getColor(context, R.color.black))
                    // txtStyle is a Typeface style constant; its default 0 gives the normal face.
                    tvContent.typeface = Typeface.defaultFromStyle(txtStyle)
                    tvContent.maxWidth = maxWidth
                    // TextView.setTextSize(float) takes sp, so the default is 14sp.
                    tvContent.textSize = textSize
                    // 处理可点击的链接文案
                    LinkUtil.addLinksToTextView(
                        tvContent,
                        item.txtContentCharSequence ?: item.txtContent
                    )
                }

                else -> {
                }
            }
        }
    }

    private var imgRound: Float = 0f

    fun setImgRound(round: Float) {
        imgRound = round
    }

    /**
     * Lazy so the pixel value is computed on first use during binding, once context is available.
     */
    private val dp263: Int by lazy {
        ScreenUtils.dp2px(context, (263).toFloat())
    }
    /**
     * Taken from RichTextAnalyzeUtils.contentMaxWidth once when the adapter is created; callers
     * may overwrite it before binding.
     */
    var maxWidth = RichTextAnalyzeUtils.contentMaxWidth
    private var txtColor: Int? = null
    fun setTxtDefaultColor(i: Int) {
        txtColor = i
    }

    private var txtStyle = 0
    fun setTxtStyle(textStyle: Int) {
        txtStyle = textStyle
    }

    private val dp120: Int by lazy {
        ScreenUtils.dp2px(context, (120).toFloat())
    }
    private val dp8: Int by lazy { ScreenUtils.dp2px(context, 8f) }
    private val dp40: Int by lazy { ScreenUtils.dp2px(context, 40f) }
    private var textSize = 14f
    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }

    /**
     * Passes isLan on to RichTextAnalyzeUtils, then rebinds every row so sizes are computed again.
     */
    fun onConfigurationChanged(isLan: Boolean = false) {
        RichTextAnalyzeUtils.onConfigurationChanged(isLan)
        notifyDataSetChanged()
    }
}
