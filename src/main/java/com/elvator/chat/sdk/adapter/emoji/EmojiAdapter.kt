package com.elvator.chat.sdk.adapter.emoji

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.EmojiItemBean
import com.elvator.chat.sdk.databinding.StarVliveFaceGridItemBinding

/**
 * The emoji grid: a system emoji is shown as its character, any other as its image; cells are square.
 */
class EmojiAdapter : BaseQuickAdapter<EmojiItemBean, BaseDataBindingHolder<StarVliveFaceGridItemBinding>>(
    R.layout.star_vlive_face_grid_item
) {
    private var isSystem = false
    /**
     * Cells per row; 8 holds until setSpanCount is called.
     */
    private var columns = 8

    fun setSystemEmoji(isSystem: Boolean) {
        this.isSystem = isSystem
    }

    fun setSpanCount(spanCount: Int) {
        columns = spanCount
    }

    override fun convert(holder: BaseDataBindingHolder<StarVliveFaceGridItemBinding>, item: EmojiItemBean) {
        val binding = holder.dataBinding ?: return
        binding.root.visibility = item.isVisibility(isSystem)
        // Square cells: height is screen width over columns, e.g. 1080 / 8 = 135 px.
        binding.root.layoutParams.height = context.resources.displayMetrics.widthPixels / columns
        if (isSystem) {
            binding.tvEmoji.text = item.emoji_name
        } else {
            // Glide cancels the earlier load on this view when a recycled cell is bound again.
            Glide.with(binding.imgEmoji).load(item.emoji_url).into(binding.imgEmoji)
        }
    }
}
