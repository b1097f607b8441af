package com.elvator.chat.sdk.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.adapter.chat.ChatAdapter
import com.elvator.chat.sdk.adapter.chat.NewSelectAdapter
import com.elvator.chat.sdk.common.listener.MsgOperationCallback
import com.elvator.chat.sdk.common.listener.OnFaceClickListener
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.databinding.StarActChatBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.fragment.EmojiFragment
import com.elvator.chat.sdk.pop.MsgLookPop
import com.elvator.chat.sdk.pop.MsgWithdrawPop
import com.elvator.chat.sdk.vm.ChatViewModel
import com.google.gson.Gson

/**
 * The chat screen: the conversation, the options of its last message, the input with the emoji panel,
 * and the popups of a long-pressed message.
 */
class ChatActivity : FragmentActivity() {
    private lateinit var binding: StarActChatBinding
    private lateinit var viewModel: ChatViewModel
    private lateinit var adapter: ChatAdapter
    private var pop: PopupWindow? = null

    private val popCallback = MsgOperationCallback { type, msg ->
        pop?.dismiss()
        when (type) {
            1 -> viewModel.withdrawMsg(msg)
            2 -> binding.rvMsg.scrollToPosition(adapter.data.indexOfFirst { it.seq == msg.reply_seq })
            else -> toast(msg.reply_msg?.contentTxt ?: "", this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.star_act_chat, null, false)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[ChatViewModel::class.java]
        viewModel.entryCode = intent.getStringExtra(ENTRY)
        adapter = ChatAdapter(this, viewModel)
        binding.rvMsg.adapter = adapter
        viewModel.messages.observe(this) {
            adapter.setList(it)
            binding.rvMsg.scrollToPosition(it.size - 1)
            showSelector(it.lastOrNull())
        }
        binding.inSelector.btnLastStep.setOnClickListener { viewModel.workflowRollback() }
        binding.imgEmoji.setOnClickListener { toggleEmoji() }
        binding.etMsg.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                EmojiFragment.editMsgListener?.onEditMsg(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        StarChatUtil.getInstance().onFaceClickListener = OnFaceClickListener { binding.etMsg.append(it?.emoji_name) }
        viewModel.loadMessages()
        viewModel.loadEmoji()
    }

    /** The options of the last message, if it has any, as buttons under the conversation. */
    private fun showSelector(last: Message?) {
        val options = last?.content_json?.options
        binding.inSelector.root.visibility = if (options.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (options.isNullOrEmpty()) return
        val selectAdapter = NewSelectAdapter(viewModel, last.msg_type, last.msg_id, last.status)
        selectAdapter.contentJsonBean = last.content_json
        selectAdapter.chatBinding = binding
        binding.inSelector.rvSelect.adapter = selectAdapter
        selectAdapter.setList(options)
    }

    private fun toggleEmoji() {
        val show = binding.flEmoji.visibility != View.VISIBLE
        binding.flEmoji.visibility = if (show) View.VISIBLE else View.GONE
        val emoji = viewModel.emojiData.value
        if (!show) return
        // 0 deletes the last character, 1 sends the input. Bound before the panel check, so a panel
        // restored with a recreated screen acts on this screen's input.
        EmojiFragment.setEmojiListener { _, type ->
            val text = binding.etMsg.text
            if (type == 0) {
                if (text.isNotEmpty()) text.delete(Character.offsetByCodePoints(text, text.length, -1), text.length)
            } else {
                viewModel.sendText(text.toString())
                text.clear()
            }
        }
        if (emoji == null || supportFragmentManager.findFragmentById(R.id.fl_emoji) != null) return
        val fragment = EmojiFragment()
        fragment.arguments = Bundle().apply { putString("emojiData", Gson().toJson(emoji)) }
        supportFragmentManager.beginTransaction().add(R.id.fl_emoji, fragment).commitNow()
        EmojiFragment.editMsgListener?.onEditMsg(binding.etMsg.text.toString())
    }

    /**
     * A reply gets the locate / view original popup; another message the copy popup, with withdraw for the
     * player's own.
     */
    fun showMsgPop(view: View, msg: Message) {
        if (msg.msg_type == 16) return
        pop = if (msg.reply_seq != 0L) {
            MsgLookPop(this).apply {
                setOnPopClickListener(popCallback)
                shopPopWindow(view, msg)
            }
        } else {
            MsgWithdrawPop(this).apply {
                setOnPopClickListener(popCallback)
                shopPopWindow(view, msg.sender_type == 1, msg = msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        StarChatUtil.getInstance().onFaceClickListener = OnFaceClickListener { }
    }

    companion object {
        private const val ENTRY = "entry_code"

        /** Opens the chat from the application, with the entry it was opened from. */
        fun start(entryCode: String?) {
            val context = ChatApplication.INSTANT!!
            context.startActivity(
                Intent(context, ChatActivity::class.java).putExtra(ENTRY, entryCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
