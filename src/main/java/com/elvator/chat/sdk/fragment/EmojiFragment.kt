/*
 * Shows one page of an emoji panel. It reads an EmojiDataBean from the "emojiData" JSON argument,
 * fills a grid RecyclerView through EmojiAdapter and passes item taps to StarChatUtil's face click
 * listener. For system emoji it also shows a clear/send control over the grid. Those buttons are
 * enabled from the edit text, and items in the rightmost columns fade where the control covers
 * them. The listeners live in the companion object and are shared by every instance.
 */
package com.elvator.chat.sdk.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.elvator.chat.sdk.R
import com.elvator.chat.sdk.StarChatUtil
import com.elvator.chat.sdk.adapter.emoji.EmojiAdapter
import com.elvator.chat.sdk.bean.EmojiDataBean
import com.elvator.chat.sdk.bean.EmojiItemBean
import com.elvator.chat.sdk.common.tools.ScreenUtils
import com.elvator.chat.sdk.common.tools.WCommonUtil
import com.elvator.chat.sdk.databinding.StarFaceBaseLayoutBinding

class EmojiFragment : Fragment() {

    private lateinit var bind: StarFaceBaseLayoutBinding
    private val gson by lazy { Gson() }
    private val emojiAdapter by lazy { EmojiAdapter() }
    private var ownEditMsgListener: EditMsgListener? = null
    private var ownHeightUpdateListener: ViewPagerHeightUpdateListener? = null

    // 需要渐变的最右侧item列数（横屏1列，竖屏2列）
    private val numberOfRightmostItemsToFade by lazy { if (WCommonUtil.isLandscape(context)) 1 else 2 }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with no parent, so the container is not used. bind must be assigned
        // here before onViewCreated reads it.
        bind = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.star_face_base_layout, null, false
        )
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        // Without arguments nothing below runs, so the grid gets no adapter, layout manager or
        // data.
        if (null != bundle) {
            val emojiDataJsonStr = bundle.getString("emojiData")
            val emojiDataBean = gson.fromJson(emojiDataJsonStr, EmojiDataBean::class.java)
            bind.layoutEmojiControl.visibility =
                if (emojiDataBean.isSystemEmoji) View.VISIBLE else View.GONE
            // The empty listener makes the control clickable, so taps on it are consumed and do
            // not reach the grid items under it.
            bind.layoutEmojiControl.setOnClickListener { }
            val recyclerView = bind.recyclerView
            recyclerView.adapter = emojiAdapter
            emojiAdapter.setSystemEmoji(emojiDataBean.isSystemEmoji)
            // The landscape check wins over density. From a base of 8 columns, landscape gives 10,
            // portrait non-system emoji at density 420 gives 9, and system emoji in portrait stay
            // at 8.
            var spanCount = emojiDataBean.spanCount
            // 获取屏幕密度
            val density = ScreenUtils.getScreenDpi(recyclerView.context)
            WCommonUtil.wLog("屏幕密度：$density")
            if (WCommonUtil.isLandscape(recyclerView.context)) {
                spanCount += 2
            } else if (density >= 400 && !emojiDataBean.isSystemEmoji) {
                spanCount++
            }
            // The adapter gets the same column count as the GridLayoutManager below.
            emojiAdapter.setSpanCount(spanCount)
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
            // Type 0 means clear and type 1 means send. When no shared clickListener is set, the
            // tap does nothing.
            bind.imgEmojiClear.setOnClickListener {
                clickListener?.onClickEventListener(
                    it, 0
                )
            }
            bind.imgEmojiSend.setOnClickListener {
                clickListener?.onClickEventListener(
                    it, 1
                )
            }
            emojiAdapter.setList(emojiDataBean.emoji_list)
            // Custom emoji with a width or height of 0 are dropped before onFaceClick. System
            // emoji are passed on without this check.
            emojiAdapter.setOnItemClickListener { adapter, _, position ->
                val emojiItemBean = adapter.data[position] as EmojiItemBean?
                val width = emojiItemBean?.width
                val height = emojiItemBean?.height
                val emojiUrl = emojiItemBean?.emoji_url
                WCommonUtil.wLog("点击表情-$width---$height-emoji_url:$emojiUrl")
                if (!emojiDataBean.isSystemEmoji) {
                    if (emojiItemBean?.width == 0) {
                        return@setOnItemClickListener
                    }
                    if (emojiItemBean?.height == 0) {
                        return@setOnItemClickListener
                    }
                }
                StarChatUtil.getInstance().onFaceClickListener.onFaceClick(emojiItemBean)
            }
            if (emojiDataBean.isSystemEmoji) {
                handleSystemEmoji()
            }
            // The grid is made visible 300 ms after setup.
            bind.recyclerView.postDelayed({
                bind.recyclerView.visibility = View.VISIBLE
            }, 300)
        }
    }

    /**
     * Fades children in the rightmost numberOfRightmostItemsToFade columns by the share of their
     * height that lies above the top of layoutEmojiControl. The control's screen Y is first
     * converted into RecyclerView coordinates.
     */
    private fun updateItemAlphas() {
        val layoutManager = bind.recyclerView.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        val emojiLocation = IntArray(2)
        bind.layoutEmojiControl.getLocationOnScreen(emojiLocation)
        val emojiY = emojiLocation[1]
        val recyclerViewLocation = IntArray(2)
        bind.recyclerView.getLocationOnScreen(recyclerViewLocation)
        val recyclerViewTop = recyclerViewLocation[1]
        // If the control is at screen y 900 and the RecyclerView at 600, the cutoff is 300 inside
        // the list.
        val relativeEmojiY = emojiY - recyclerViewTop
        // While the control is hidden or not yet measured, every child is made fully opaque.
        if (bind.layoutEmojiControl.visibility != View.VISIBLE || bind.layoutEmojiControl.height <= 0) {
            for (i in 0 until layoutManager.childCount) {
                layoutManager.getChildAt(i)?.alpha = 1.0f
            }
            return
        }
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val lp = child.layoutParams as? GridLayoutManager.LayoutParams ?: continue
            val spanIndex = lp.spanIndex
            val spanSize = lp.spanSize

            // 计算该 item 占用的最右侧列索引
            val rightEdgeSpanIndex = spanIndex + spanSize - 1

            // 只处理最右侧 numberOfRightmostItemsToFade 列
            if (rightEdgeSpanIndex >= spanCount - numberOfRightmostItemsToFade) {
                val childTop = layoutManager.getDecoratedTop(child)
                val childBottom = layoutManager.getDecoratedBottom(child)
                val childHeight = child.height
                if (childHeight == 0) {
                    child.alpha = 1.0f
                    continue
                }

                // An item with decorated top 250, bottom 350 and height 100 against a cutoff of
                // 300 shows 50 pixels, giving alpha 0.5. Decorated bounds can be larger than
                // child.height, which is why the alpha is clamped.
                val visibleHeight: Int = when {
                    childBottom <= relativeEmojiY -> childHeight
                    childTop >= relativeEmojiY -> 0
                    else -> relativeEmojiY - childTop
                }

                val alpha = visibleHeight.toFloat() / childHeight
                child.alpha = alpha.coerceIn(0.0f, 1.0f)
            } else {
                child.alpha = 1.0f
            }
        }
    }

    /**
     * Registers this instance's listeners in the companion and also keeps them in the own* fields,
     * so onDestroy can tell whether another instance has since replaced them.
     */
    private fun handleSystemEmoji() {
        editMsgListener = EditMsgListener { msg ->
            bind.imgEmojiClear.post {
                if (msg.isNullOrEmpty()) {
                    bind.imgEmojiClear.isEnabled = false
                    bind.imgEmojiClear.alpha = 0.6f
                    bind.imgEmojiSend.isEnabled = false
                    bind.imgEmojiSend.alpha = 0.6f
                } else {
                    bind.imgEmojiClear.isEnabled = true
                    bind.imgEmojiClear.alpha = 1.0f
                    bind.imgEmojiSend.isEnabled = true
                    bind.imgEmojiSend.alpha = 1.0f
                }
            }
        }
        // The height argument is ignored; the alphas are recomputed because the control's position
        // relative to the list may have moved.
        heightUpdateListener = ViewPagerHeightUpdateListener {
            updateItemAlphas()
        }
        ownEditMsgListener = editMsgListener
        ownHeightUpdateListener = heightUpdateListener
        // Calling with null starts both buttons in the disabled state.
        editMsgListener?.onEditMsg(null)
        // Any earlier footer is removed first, so repeated setup never stacks spacers.
        emojiAdapter.removeAllFooterView()
        // The spacer is 110 dp tall in portrait and 130 dp in landscape, letting the last rows
        // scroll up above the control.
        val view = View(context)
        context?.let {
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(
                    it,
                    if (WCommonUtil.isLandscape(context)) 130f else 110f
                )
            )
        }
        emojiAdapter.addFooterView(view)
        bind.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateItemAlphas()
            }
        })
        // This first pass runs after layout, so the initial rows are faded before any scroll
        // happens.
        bind.recyclerView.post {
            updateItemAlphas()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // liveCount counts instances between onCreate and onDestroy.
        liveCount++
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity checks clear a shared listener only while it is still the one this instance
        // registered.
        if (editMsgListener === ownEditMsgListener) editMsgListener = null
        // The shared click listener is cleared only when the last live instance is destroyed.
        if (--liveCount <= 0) setEmojiListener(null)
        if (heightUpdateListener === ownHeightUpdateListener) heightUpdateListener = null
    }

    /**
     * These listeners are static, so they are shared by every instance. In onDestroy a fragment
     * clears only the listeners it registered, and the click listener once no instance is left.
     */
    companion object {
        /**
         * 点击事件监听
         */
        private var clickListener: EmojiBtnControlListener? = null

        private var liveCount = 0

        /**
         * 更新编辑框内容
         */
        var editMsgListener: EditMsgListener? = null

        /**
         * ViewPager高度更新监听
         */
        var heightUpdateListener: ViewPagerHeightUpdateListener? = null

        /**
         * Sets the clear/send callback for every instance. It is reset to null when liveCount
         * drops to zero, so it must be set again for later panels.
         */
        fun setEmojiListener(listener: EmojiBtnControlListener?) {
            clickListener = listener
        }
    }

    // 定义一个接口来处理编辑消息
    fun interface EditMsgListener {
        fun onEditMsg(txt: String?)
    }

    // 表情面板按钮（清除/发送）点击回调
    fun interface EmojiBtnControlListener {
        /**
         * type is 0 for the clear button and 1 for the send button.
         */
        fun onClickEventListener(v: View, type: Int)
    }

    // ViewPager高度更新监听器
    fun interface ViewPagerHeightUpdateListener {
        /**
         * The listener registered in handleSystemEmoji ignores the height value.
         */
        fun onViewPagerHeightUpdate(height: Int)
    }
}
