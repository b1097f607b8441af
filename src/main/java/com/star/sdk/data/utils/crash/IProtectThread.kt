/*
 * Wraps the current default uncaught exception handler. Crashes on the main thread, or whose top
 * frame is in a system class, still reach the wrapped handler. Other background-thread crashes are
 * only passed to CrashProtect().writeThrowable and go no further.
 */
package com.star.sdk.data.utils.crash

import android.app.Application
import android.os.Looper

/**
 * 方案2
 * 子线程异常捕获
 * 方案：用代理替换默认的UncaughtExceptionHandler，
 * 非系统的子线程崩溃只记录到本地文件，其余交给原来的处理器
 */
class IProtectThread : IProtect{

    override fun protect(app: Application) {
        val defaultUEH: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()!!
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandlerProxy(defaultUEH))
    }

    class UncaughtExceptionHandlerProxy(private val handlerProxy: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {

        override fun uncaughtException(t: Thread, e: Throwable) {
            // Reuses IProtectApp.CrashException only for its system-class check; no 100 ms
            // interval test applies here.
            if (t == Looper.getMainLooper().getThread() || IProtectApp.CrashException(e).isSystemCrash()) {
                handlerProxy.uncaughtException(t, e)// 系统崩溃、主线程崩溃交给系统处理
            }else{
                // 非系统崩溃且是子线程的崩溃，记录error到本地文件
                CrashProtect().writeThrowable(e)
            }
        }

    }
}
