package com.elvator.chat.sdk.common.tools

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.common.view.ToastView

object ToastUtils {
    private var mToast: Toast? = null
    private var mToastView: ToastView? = null
    private var mToastGravity = -1
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * 在主线程中执行
     */
    private fun runOnUIThread(runnable: Runnable?) {
        val handler = mHandler
        handler.post(runnable!!)
    }

    @Synchronized
    fun showToast(msg: String?, time: Int, context: Context? = ChatApplication.INSTANT) {
        if (TextUtils.isEmpty(msg) || context == null) {
            return
        }

        try {
            mHandler.postDelayed({
                if (mToast == null) {
                    mToastView = ToastView(context)
                    mToast = Toast.makeText(context, msg, time)
                    if (mToast != null) {
                        mToast!!.setView(mToastView)
                    }
                    if (mToastView != null) {
                        mToastView!!.setText(msg!!)
                    }
                } else {
                    if (mToastView != null) {
                        mToastView!!.setText(msg!!)
                    }

                    if (mToast != null) {
                        mToast!!.setDuration(time)
                    }
                }
                if (mToastGravity != -1) {
                    if (mToast != null) {
                        mToast!!.setGravity(mToastGravity, 0, 0)
                    }
                }
                mToast?.view?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                if (mToast != null) {
                    mToast!!.show()
                }
            }, 200)
        } catch (e: Exception) {
            WCommonUtil.wLogE("异常：：：：$e")
        }
    }


    /**
     * @return true-当前线程是主线程
     * false-当前线程不是主线程
     */
    private fun isMainThread(): Boolean {
        //当前线程
        val tid = Thread.currentThread()
        return Looper.getMainLooper().thread === tid
    }

    private fun showToast(msgId: Int, time: Int, context: Context? = ChatApplication.INSTANT) {
        showToast((context?.getString(msgId)), time, context)
    }

    fun showShortToast(msg: String, context: Context? = ChatApplication.INSTANT) {
        setToastGravity(Gravity.CENTER)
        showToast(msg, Toast.LENGTH_SHORT, context)
    }

    fun showShortToast(msgId: Int, context: Context? = ChatApplication.INSTANT) {
        showToast(msgId, Toast.LENGTH_SHORT, context)
    }

    fun showLongToast(msg: String?, context: Context? = ChatApplication.INSTANT) {
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg, Toast.LENGTH_LONG, context)
        }
    }

    fun cancelCurrentToast() {
        if (mToast != null) {
            mToast!!.cancel()
        }
    }

    fun reToast(msg: String) {
        try {
            Toast.makeText(ChatApplication.INSTANT, msg, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reToast(msgId: Int) {
        try {
            Toast.makeText(ChatApplication.INSTANT, msgId, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setToastView(context: Context?) {
        mToastView = ToastView(context!!)
    }

    fun setToastGravity(gravity: Int) {
        mToastGravity = gravity
    }

    fun resetToast() {
        mToastView = null
        mToastGravity = -1
        mToast = null
    }

    fun showToastCenter(context: Context, msg: String) {
        if (mToast == null) {
            mToastView = ToastView(context)
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
            mToast?.setView(mToastView)
            mToastView?.setText(msg)
        } else {
            mToast?.setDuration(Toast.LENGTH_SHORT)
            mToastView?.setText(msg)
        }
        mToast?.setGravity(Gravity.CENTER, 0, 0)
        mToast?.show()
    }
}
