package com.elvator.chat.sdk.adapter.chat

import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.databinding.StarItemChatBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.ui.ChatActivity
import com.elvator.chat.sdk.vm.ChatViewModel

/**
 * The conversation: a message's text (the player's on the right), its rich parts and its tabs; a long
 * press opens the message's popup.
 */
class ChatAdapter(private val activity: ChatActivity, private val viewModel: ChatViewModel) :
    BaseQuickAdapter<Message, BaseDataBindingHolder<StarItemChatBinding>>(R.layout.star_item_chat) {

    override fun convert(holder: BaseDataBindingHolder<StarItemChatBinding>, item: Message) {
        val binding = holder.dataBinding ?: return
        // Type 16 is a withdrawn message: its text is replaced by the notice whatever it held.
        binding.tvContent.text =
            if (item.msg_type == 16) context.getString(R.string.star_chat_msg_withdrawn) else item.contentTxt
        // sender_type 1 is the player, aligned to the right.
        binding.tvContent.gravity = if (item.sender_type == 1) Gravity.END else Gravity.START
        // Hidden when empty so a message of only rich parts or tabs shows no blank line.
        binding.tvContent.visibility = if (binding.tvContent.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        // New adapters on every bind, because a recycled holder shows a different message.
        binding.rvRich.adapter = RichListAdapter().apply { setList(item.rich_list) }
        binding.rvTab.adapter = MsgTab3Adapter(activity, viewModel, item, null).apply { setNewInstance(item.tab_list) }
        // Returning true consumes the press, so no click follows it.
        binding.root.setOnLongClickListener {
            activity.showMsgPop(it, item)
            true
        }
    }
}
