package com.star.sdk.data.utils.crash

import android.app.Activity
import android.app.Instrumentation
import android.os.Bundle

/**
 * 代理Activity启动过程（onCreate、onStart、onResume）：异常被记录下来，出错的Activity被关闭，进程不崩溃。
 * 原Instrumentation的状态复制到代理上，其余调用照常进行。
 */
class InstrumentationProxy(private val base: Instrumentation) : Instrumentation() {

    init {
        // Copies base's fields into the proxy, so calls not overridden here see the same state.
        ReflexUtil.copyTo(base, this)
    }

    override fun callActivityOnCreate(activity: Activity, icicle: Bundle?) = guard(activity) { base.callActivityOnCreate(activity, icicle) }

    override fun callActivityOnStart(activity: Activity) = guard(activity) { base.callActivityOnStart(activity) }

    override fun callActivityOnResume(activity: Activity) = guard(activity) { base.callActivityOnResume(activity) }

    /**
     * Only Exception is caught; an Error still propagates.
     */
    private inline fun guard(activity: Activity, call: () -> Unit) {
        try {
            call()
        } catch (e: Exception) {
            CrashProtect().writeThrowable(e)
            // Logs first, then closes the activity that failed during startup.
            activity.finish()
        }
    }
}
