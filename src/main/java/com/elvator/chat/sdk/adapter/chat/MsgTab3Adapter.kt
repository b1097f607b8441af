/*
 * Lays out a row of tab cards, each 239dp wide, and fills each card with its own MsgListAdapterV2
 * listing that tab's items. setNewInstance finds the largest item count across all tabs before the
 * list reaches the base adapter. convert then passes that count to every nested adapter as
 * maxSize, so all nested lists share one size bound. activity, viewModel, msg and businessType go
 * unchanged to each nested adapter.
 */
package com.elvator.chat.sdk.adapter.chat

import android.app.Activity
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.MsgTabItemBean
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.databinding.StarItemMsgTab3Binding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.vm.ChatViewModel

class MsgTab3Adapter(
    private val activity: Activity,
    private val viewModel: ChatViewModel?,
    private val msg: Message,
    private val businessType: String?
) : BaseQuickAdapter<MsgTabItemBean, BaseDataBindingHolder<StarItemMsgTab3Binding>>(
    R.layout.star_item_msg_tab3
) {
    /**
     * Largest items count over all tabs, or 0 when the list is null or empty or every tab's items
     * is null; e.g. tabs holding 3, null and 5 items give 5.
     */
    private var maxItemSize = 0
    private val contentMaxWidth: Int by lazy {
        // 设置整体宽
        ScreenUtils.dp2px(context, 239f)
    }

    private val dp8: Int by lazy {
        ScreenUtils.dp2px(context, 8f)
    }

    /**
     * The maximum is set before super.setNewInstance so it is in place by the time rows are bound.
     */
    override fun setNewInstance(list: MutableList<MsgTabItemBean>?) {
        maxItemSize = list?.maxOfOrNull { it.items?.size ?: 0 } ?: 0
        super.setNewInstance(list)
    }

    override fun convert(
        holder: BaseDataBindingHolder<StarItemMsgTab3Binding>,
        item: MsgTabItemBean
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            val pos = holder.absoluteAdapterPosition
            // 设置整体宽
            val params = ViewGroup.MarginLayoutParams(root.layoutParams)
            params.width = contentMaxWidth
            // Only the first card gets a leading 8dp margin while every card gets a trailing one,
            // so two cards lay out as 8|card|8|card|8 with single 8dp gaps.
            params.marginStart = if (pos == 0) dp8 else 0
            params.marginEnd = dp8
            root.layoutParams = params
            model = item

            // Each bind builds a fresh nested adapter, attaches it to rv, and only then hands it
            // this tab's items.
            val l = MsgListAdapterV2(activity, viewModel, msg, businessType)
            l.maxSize = maxItemSize
            binding.rv.adapter = l
            l.setNewInstance(item.items)
        }
    }
}
