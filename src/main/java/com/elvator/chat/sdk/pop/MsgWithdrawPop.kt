/*
 * Shows a popup offering withdraw (sent to the listener as type 1) and copy for a message.
 * shopPopWindow stores the message, the optional copy text and the anchor position. If the content
 * is unmeasured, it shows the popup invisibly at 0,0, and onGlobalLayout then dismisses it and
 * calls show(). show() centres the popup horizontally on the anchor and places it below or above.
 * Button visibility is set after showing, so the layout pass it causes re-positions the popup at
 * its new size.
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
import com.elvator.chat.sdk.common.listener.MsgOperationCallback
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.databinding.StarPopMoreOperationBinding
import com.elvator.chat.sdk.entity.Message

/**
 * 消息撤回、复制操作弹窗
 */
class MsgWithdrawPop(context: Context) :
    PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {

    //视图
    private val bing by lazy {
        DataBindingUtil.inflate<StarPopMoreOperationBinding>(
            LayoutInflater.from(context),
            R.layout.star_pop_more_operation, null,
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

    //自定义想要复制的文本存放
    private var copyText: String? = null

    init {
        contentView = bing.root
        isOutsideTouchable = true

        //背景设置为透明
        setBackgroundDrawable(ColorDrawable(0x00000000))

        bing.apply {
            // Sends type 1 with the message; the popup is not dismissed here.
            tvWithdraw.setOnClickListener {
                msg?.let { message ->
                    listener?.back(1, message)
                }
            }
            tvCopy.setOnClickListener {
                //按照自定义文本优先的原则来
                WCommonUtil.copyToClipboard(
                    context,
                    copyText ?: msg?.contentTxt
                )
                // Copying uses the custom text when given, otherwise the message's contentTxt, and
                // then closes the popup.
                this@MsgWithdrawPop.dismiss()
            }
        }
        // Every layout pass dismisses and re-shows the popup, covering both the first measurement
        // and later changes to button visibility.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)

        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * 展示弹窗
     * [view] 弹窗依赖的view
     */
    fun shopPopWindow(
        view: View,
        isPermitWithdraw: Boolean,
        isCopy: Boolean = true,
        msg: Message,
        copyText: String? = null
    ) {
        //复制的文本
        this.copyText = copyText
        //初始化Pop布局视图
        this.msg = msg
        parent = view
        view.getLocationOnScreen(location)
        //正常的展示弹窗
        WCommonUtil.wLog("准备创建消息撤回弹窗----${contentView?.height}")
        // An unmeasured content view is shown hidden at 0,0 so it gets a size before show()
        // positions it.
        if (0 == contentView?.height) {
            contentView.visibility = View.INVISIBLE
            showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        } else {
            show()
        }
        //是否可以撤回消息
        bing.tvWithdraw.visibility = if (isPermitWithdraw) View.VISIBLE else View.GONE
        bing.tvCopy.visibility = if (isCopy) View.VISIBLE else View.GONE
        // The divider between the buttons is shown only when both withdraw and copy are visible.
        bing.viewDivider.visibility = if (isCopy && isPermitWithdraw) View.VISIBLE else View.GONE
    }

    /**
     * 点击事件暴露监听
     */
    fun setOnPopClickListener(listener: MsgOperationCallback) {
        this.listener = listener
    }

    /**
     * Re-shows the popup using the measured size after each layout.
     */
    override fun onGlobalLayout() {
        this.dismiss()
        this.show()
    }

    /**
     * 展示弹窗
     */
    private fun show() {
        // Returns until shopPopWindow has supplied an anchor.
        if (null == parent) {
            return
        }

        contentView?.visibility = View.VISIBLE
        //获取需要在其中显示的控件的宽度，高度
        val windowHeight = contentView.height
        // xOffset centres the popup on the anchor. For example, left 100, anchor width 400 and
        // popup width 200 give 100+200-100=200.
        val windowWidth = contentView.width//pop弹窗的宽和高都必须再显示了以后才能获取
        // 计算X坐标偏移量，以使PopupWindow在parent的水平中央显示
        val xOffset: Int = location[0] + parent!!.width / 2 - windowWidth / 2
        //判定展示在上面还是下面
        if (location[1] < 200) {//展示在下面
            // An anchor top under 200px puts the popup below the anchor. For example, top 150 and
            // anchor height 80 give yOffset 230.
            bing.imgTriangleBottom.visibility = View.GONE
            bing.imgTriangleTop.visibility = View.VISIBLE
            //展示在下面
            val yOffset: Int = location[1] + parent!!.height
            showAtLocation(parent, Gravity.NO_GRAVITY, xOffset, yOffset)
        } else {//展示在上面
            bing.imgTriangleTop.visibility = View.GONE
            bing.imgTriangleBottom.visibility = View.VISIBLE
            //展示在上面
            val yOffset: Int = location[1] - windowHeight
            // Placed so the popup's bottom meets the anchor's top. For example, top 900 and popup
            // height 100 give 800.
            showAtLocation(parent, Gravity.NO_GRAVITY, xOffset, yOffset)
        }
    }
}
