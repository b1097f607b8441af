/*
 * Shows a popup beside a reply message offering locate (type 2) and view original (type 3).
 * shopPopWindow records the message and the anchor's screen position. If the content has not been
 * measured yet, it first shows the popup invisibly so a layout pass runs, and onGlobalLayout then
 * dismisses and re-shows it through show(). show() classifies the replied message with
 * initMsgType, then places the popup below or above the anchor. Clicks go through isOperation,
 * which blocks withdrawn or unresolved messages before notifying the listener.
 */
package com.elvator.chat.sdk.pop

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.bean.LoadOldMsgResult
import com.elvator.chat.sdk.common.listener.MsgOperationCallback
import com.elvator.chat.sdk.common.tools.toast
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.databinding.StarPopMsgLoockBinding
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.http.ConnectionUtil

/**
 * 回复消息的定位、查看原文操作弹窗
 */
class MsgLookPop(private val context: Context?) :
    PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {

    //视图
    private val bing by lazy {
        // Inflated lazily without a parent; its root becomes contentView in init.
        DataBindingUtil.inflate<StarPopMsgLoockBinding>(
            LayoutInflater.from(context),
            R.layout.star_pop_msg_loock, null,
            false
        )
    }

    //暴露的事件监听对象
    private var listener: MsgOperationCallback? = null

    //消息对象
    private var msg: Message? = null
    private var parent: View? = null

    //view的坐标
    private val location = IntArray(2)

    //当前回复消息是否属于撤回消息
    private var replyMsgType: Int = -1

    init {
        contentView = bing.root
        isOutsideTouchable = true
        //背景设置为透明
        setBackgroundDrawable(ColorDrawable(0x00000000))

        bing.apply {
            tvLocate.setOnClickListener {
                isOperation(2)
            }

            tvLookOriginal.setOnClickListener {
                isOperation(3)
            }
        }

        // Each layout of the content dismisses and re-shows the popup, which is how the first
        // invisible show gets positioned once its height is known.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 判定当前操作
     */
    private fun isOperation(type: Int) {
        //撤回消息
        if (16 == replyMsgType) {
            context?.getString(R.string.star_messageWithdrawnCcannotViewedOrLocated)?.let {
                toast(it, context)
            }
            this.dismiss()
            return
        }
        //消息类型为查询失败类型，给与用户提示
        if (-1 == replyMsgType) {
            context?.getString(R.string.star_operationFailedPleaseAgainLater)?.let {
                toast(it, context)
            }
            this.dismiss()
            return
        }

        // Reached only when replyMsgType is neither 16 nor -1, and type is passed through
        // unchanged.
        msg?.let {
            listener?.back(type, it)
        }
    }

    /**
     * 展示弹窗
     */
    fun shopPopWindow(view: View, msg: Message) {
        //初始化Pop布局视图
        this.msg = msg
        parent = view
        view.getLocationOnScreen(location)
        //正常的展示弹窗
        if (0 == contentView?.height) {
            // A height of 0 means the content was never laid out, so it is shown hidden at 0,0 to
            // force a layout; the resulting onGlobalLayout calls show() with a real height.
            contentView.visibility = View.INVISIBLE
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        } else {
            show()
        }
    }

    /**
     * 初始化当前点击消息对象
     */
    private fun initMsgType() {
        msg?.let {
            //撤回消息
            if (it.reply_seq < 0) {
                // A negative reply_seq on the clicked message is treated as a withdrawn reply.
                replyMsgType = 16
                return
            }

            // Falls back to the clicked message itself when it carries no reply_msg.
            var replySeq = (it.reply_msg ?: it).seq
            //判定被回复消息是否为撤回消息
            if (16 == (it.reply_msg ?: it).msg_type) {
                replyMsgType = 16
                return
            }

            //本地查询回复数据
            if (replySeq != null && replySeq > 0L) {
                //本地查询消息，这里使用回复消息的seq来作为查询条件
                replyMsgType = IMDataBase.getInstance(context)
                    .queryByMessageMsgType(replySeq.toString(), null)
            }
            // Still -1 when the local query returned -1, or when it was skipped because the seq is
            // null or not positive; in that case one message is requested from the server, with a
            // null seq sent as 0.
            if (-1 == replyMsgType) {
                //根据被回复消息的seq，调用接口加载消息
                ConnectionUtil.getInstance().loadOldMessages(
                    it.chatId,
                    true, 0, replySeq ?: 0, 1
                ) {
                    if (it != null) {
                        val list = (it as LoadOldMsgResult).items
                        if (!list.isNullOrEmpty()) {
                            //消息撤回类型
                            val status = list[0]
                            // Only the first returned item is checked, and status 2 counts as
                            // withdrawn. A null or empty result leaves replyMsgType unchanged, and
                            // the value changes only when this callback runs.
                            replyMsgType = if (null != status && 2 == status.status) {
                                16
                            } else {
                                //消息类型，正常加载跳转
                                0
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击事件暴露监听
     */
    fun setOnPopClickListener(listener: MsgOperationCallback) {
        this.listener = listener
    }

    /**
     * Runs on every layout pass of contentView, so each one re-positions the popup through dismiss
     * and show.
     */
    override fun onGlobalLayout() {
        this.dismiss()
        this.show()
    }

    /**
     * 展示弹窗
     */
    private fun show() {
        // Nothing to anchor to until shopPopWindow has run.
        if (null == parent) {
            return
        }
        contentView?.visibility = View.VISIBLE
        initMsgType()
        //判定展示在上面还是下面
        if (location[1] < 200) {//展示在下面
            // If the anchor's top is under 200px (for example y=150), the popup drops below it and
            // the top triangle is shown.
            bing.imgTriangleBottom.visibility = View.GONE
            bing.imgTriangleTop.visibility = View.VISIBLE
            //展示在下面
            showAsDropDown(parent)
        } else {//展示在上面
            bing.imgTriangleTop.visibility = View.GONE
            bing.imgTriangleBottom.visibility = View.VISIBLE
            // The popup's bottom sits on the anchor's top at the anchor's left x. For example, an
            // anchor at y=800 and a content height of 120 give y=680.
            val y = location[1] - (contentView?.height ?: 0)
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0], y)
        }
    }

}
