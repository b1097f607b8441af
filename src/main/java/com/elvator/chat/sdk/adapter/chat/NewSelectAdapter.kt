/*
 * Binds the selectable options of a chat message and turns a tap into a request through
 * ChatViewModel. A tap first passes a one-second debounce shared by all rows, which is skipped
 * when allowRepeat is 1. submitData then branches on msgType. For 7, the first row opens
 * item.link_url in PublicWebActivity and other rows call formsPlayerReject with contentJsonBean.
 * Every other type sends the option's value, key and name as JSON through submitMsgView.
 * showLoading marks the request on chatBinding's selector and is undone in each callback;
 * chatBinding and contentJsonBean are set by the caller, and with chatBinding null the loading
 * state shows nothing.
 */
package com.elvator.chat.sdk.adapter.chat

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.ContentJsonBean
import com.elvator.chat.sdk.bean.WebContentDataOutput
import com.elvator.chat.sdk.common.page.PublicWebActivity
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.databinding.StarActChatBinding
import com.elvator.chat.sdk.databinding.StarChatItemSelectBinding
import com.elvator.chat.sdk.vm.ChatViewModel

class NewSelectAdapter(
    private val viewModel: ChatViewModel?,
    var msgType: Int? = null,
    var msgId: String? = null,
    var status: Int? = null,
    var allowRepeat: Int? = null
) : BaseQuickAdapter<WebContentDataOutput, BaseViewHolder>(R.layout.star_chat_item_select) {

    /**
     * Every holder is built as a data-binding holder, which is what makes the cast in convert
     * below hold.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder = BaseDataBindingHolder<StarChatItemSelectBinding>(view)

    override fun convert(holder: BaseViewHolder, item: WebContentDataOutput) {
        convert(holder as BaseDataBindingHolder<StarChatItemSelectBinding>, item)
    }

    var contentJsonBean: ContentJsonBean? = null

    /**
     * 重载父类提供一个绑定Binding的holder
     */
    protected fun convert(
        holder: BaseDataBindingHolder<StarChatItemSelectBinding>,
        item: WebContentDataOutput
    ) {
        val binding = holder.dataBinding
        binding?.apply {
            model = item

            root.setOnClickListener {
                val currentTime = SystemClock.elapsedRealtime()
                // lastClickTime is shared by all rows, so a tap on any row within 1000ms of the
                // last accepted tap is dropped unless allowRepeat is 1; e.g. accepted at 5000, a
                // tap at 5800 gives 800 ≤ 1000 and is dropped, one at 6001 passes.
                if ((allowRepeat == null || allowRepeat != 1) && currentTime - lastClickTime <= CLICK_DEBOUNCE_INTERVAL) {
                    WCommonUtil.wLog("故事线节点-点击太频繁")
                    return@setOnClickListener
                }
                // Only accepted taps move the timestamp, so dropped taps do not stretch the
                // window.
                lastClickTime = currentTime

                // 选项消息
                submitData(item, holder.absoluteAdapterPosition)
            }
        }
    }

    @Synchronized
    private fun submitData(item: WebContentDataOutput, position: Int) {
//        处理点击事件
        // 表单，第一个选项进入外部链接
        if (msgType == 7) {
            // position is the holder's absoluteAdapterPosition read at tap time, so only the row
            // currently at index 0 opens the link.
            if (position == 0) {
                // 这个的情况下，要进入外部链接，其它的情况下点击按参数提交
                PublicWebActivity.start(context, item.link_url)
            } else {
                showLoading()
                viewModel?.formsPlayerReject(contentJsonBean) {
                    showLoading(isShow = false)
                }
            }
        } else {
            // The JSON is built by string templates; value n1, key k and name A give
            // {"node_id":"n1","key":"k","name":"A"}, and a null msgId is sent as an empty string.
            val jsonStr =
                "{\"node_id\":\"${item.value}\",\"key\":\"${item.key}\",\"name\":\"${item.name}\"}"
            showLoading()
            viewModel?.submitMsgView(msgId ?: "", jsonStr) {
                showLoading(isShow = false)
            }
        }
    }

    override fun setList(list: Collection<WebContentDataOutput>?) {
        super.setList(list)
    }

    private var lastClickTime: Long = 0  //记录上次点击的时间
    private val CLICK_DEBOUNCE_INTERVAL = 1_000L  //点击防抖时间间隔(ms)

    // Loading
    var chatBinding: StarActChatBinding? = null

    /**
     * true shows the loading view and disables the previous-step button with its alternate
     * background, false reverses both. Nothing changes when chatBinding or its inSelector is null.
     */
    @Synchronized
    fun showLoading(isShow: Boolean = true) {
        this.chatBinding?.let {
            it.inSelector?.let { b ->
                if (isShow) {
                    b.loadingView.visibility = View.VISIBLE
                    b.btnLastStep.isEnabled = false
                    b.btnLastStep.setBackgroundResource(R.drawable.star_shape_99217dff_6dp)
                } else {
                    b.loadingView.visibility = View.GONE
                    b.btnLastStep.isEnabled = true
                    b.btnLastStep.setBackgroundResource(R.drawable.star_shape_217dff_6dp)
                }
            }
        }
    }
}
