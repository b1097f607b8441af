package com.elvator.chat.sdk.adapter.chat

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.WebContentDataOutput
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.databinding.StarItemMsgTxtBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * The entries of one tab of a tab message; a tapped entry is submitted as the player's choice on that
 * message. The list is as tall as maxSize rows, so every tab page has the same height.
 */
class MsgListAdapterV2(
    private val activity: Activity,
    private val viewModel: ChatViewModel?,
    private val msg: Message,
    businessType: String?
) : BaseQuickAdapter<WebContentDataOutput, BaseDataBindingHolder<StarItemMsgTxtBinding>>(R.layout.star_item_msg_txt) {

    /**
     * Row count of the tallest tab; must be set before attach, the only place it is read.
     */
    var maxSize = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Example: maxSize 4 at density 2 gives 4 * 64 = 256 px.
        recyclerView.minimumHeight = maxSize * ScreenUtils.dp2px(activity, 32f)
    }

    override fun convert(holder: BaseDataBindingHolder<StarItemMsgTxtBinding>, item: WebContentDataOutput) {
        val root = holder.dataBinding?.root as TextView? ?: return
        root.text = item.name
        root.setOnClickListener {
            // A message without an id is submitted with an empty one; the result is ignored.
            viewModel?.submitMsgView(
                msg.msg_id ?: "",
                "{\"node_id\":\"${item.value}\",\"key\":\"${item.key}\",\"name\":\"${item.name}\"}"
            ) {}
        }
    }
}
