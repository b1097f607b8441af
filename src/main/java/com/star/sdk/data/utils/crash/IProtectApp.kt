/*
 * Installs a process-wide uncaught exception handler that records each crash, finishes the
 * Activity linked to a main-thread crash, and then forwards the throwable to the default handler
 * that was set before protect ran, if there was one. protect must run first: it stores the
 * application, initialises ActivityStackManager and captures the earlier handler. CrashException
 * decides for each crash whether the extra handling runs. It skips crashes whose top stack frame
 * is in a system class, and crashes that come less than 100 ms after the last handled one.
 */
package com.star.sdk.data.utils.crash

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.util.Log

/**
 * 方案1
 * */
class IProtectApp : IProtect, Thread.UncaughtExceptionHandler { // Implement UncaughtExceptionHandler directly

    private var applicationContext: Application? = null
    /**
     * Updated only when a crash passes analysis, so the 100 ms interval is measured from the last
     * handled crash, not the last crash seen.
     */
    private var lastCrashException: CrashException? = null

    private var originalDefaultUEH: Thread.UncaughtExceptionHandler? = null // Store original default handler

    companion object {
        private const val TAG = "STAR_IProtectApp"
    }

    override fun protect(app: Application) {
        applicationContext = app

        ActivityStackManager.init(app)

        // Captured before this instance is installed, so the forwarding calls in uncaughtException
        // reach the earlier handler; when none was set it is null and nothing is forwarded.
        originalDefaultUEH = Thread.getDefaultUncaughtExceptionHandler()

        // Set this IProtectApp instance as the default uncaught exception handler.
        // Check if it's already set by us to avoid redundant setting.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            Thread.setDefaultUncaughtExceptionHandler(this)
            Log.i(TAG, "IProtectApp has been set as the default uncaught exception handler.")
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e(TAG, "Uncaught exception in thread: ${thread.name}", throwable)

        // Written before analysis, so crashes that are skipped still get recorded.
        CrashProtect().writeThrowable(throwable)

        val exception = CrashException(throwable)
        if (exception.analysis(lastCrashException)) {

            lastCrashException = exception // Update the last handled exception

            // Attempt to finish the activity that crashed, only if it's on the main thread.
            try {
                // Only a main-thread crash finishes an Activity; the lookup may return null, in
                // which case nothing is finished but the log line still runs.
                if (thread == Looper.getMainLooper().getThread()) {
                    val activity = ActivityStackManager.exceptionBirthActivity(throwable)
                    activity?.let {
                        it.finish()
                    }
                    Log.i(TAG, "Attempted to finish activity: ${activity?.javaClass?.simpleName}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error trying to finish activity in uncaughtException", e)
            }

            Log.i(TAG, "Handled uncaught exception by IProtectApp.")
            // Both branches end in the earlier handler; the handled branch differs only by
            // finishing the Activity and updating lastCrashException.
            originalDefaultUEH?.uncaughtException(thread, throwable) // Still pass to the original handler

        } else {
            // If analysis says don't handle (e.g., system crash, or too frequent crashes),
            // pass the exception to the original default handler if it exists.
            Log.w(TAG, "Exception not handled by IProtectApp based on analysis, passing to original handler.")
            originalDefaultUEH?.uncaughtException(thread, throwable)
        }
    }

    internal class CrashException(private val throwable: Throwable) : Exception(throwable) {
        /**
         * Set at construction, so the interval compares when each CrashException was created
         * inside uncaughtException.
         */
        val createTime = System.currentTimeMillis()

        /**
         * 是否需要拦截
         *
         * @param crashExceptionPre 上次拦截的异常
         * @return 是否需要拦截本次异常
         */
        fun analysis(crashExceptionPre: CrashException?): Boolean {
            // 系统已经捕捉了这个异常，直接由系统处理
            if (isSystemCrash()) {
                Log.w(TAG, "System crash detected, IProtectApp will not handle.")
                return false
            }

            // 如果没有之前的异常，则捕捉
            if (crashExceptionPre == null) {
                Log.i(TAG, "First caught exception, IProtectApp will handle.")
                return true
            }

            // 两次异常间隔要大于100ms
            val timeInterval = createTime - crashExceptionPre.createTime
            // Example: last handled crash created at 10000 ms and this one at 10050 ms gives 50,
            // so false; at 10100 ms it gives exactly 100, which is handled.
            return if (timeInterval >= 100) {
                Log.i(TAG, "Sufficient interval ($timeInterval ms) since last handled crash, IProtectApp will handle.")
                true
            } else {
                Log.w(TAG, "Crash occurred too soon ($timeInterval ms) after the last handled one. IProtectApp will not handle to prevent crash loop.")
                false
            }
        }

        /**
         * 真-判断是不是系统级别的崩溃，因为即使系统级别的崩溃我们也会捕捉到，
         * 如果我们不交给系统去处理，依然会导致崩溃的弹窗无法弹出。
         *
         * @return 是否是系统发生的崩溃
         */
        fun isSystemCrash(): Boolean {
            // Uses the direct cause when there is one, otherwise the throwable itself; only one
            // level of cause is unwrapped.
            val startCrashException = if (throwable.cause == null) throwable else throwable.cause!!
            val stacks = startCrashException.stackTrace
            if (stacks.isEmpty()) return false
            // Only the top frame counts: the class where the exception surfaced decides the
            // result.
            val e = stacks[0]
            val className = e.className
            return try {
                val classLoader = Class.forName(className).classLoader
                // A null loader is the bootstrap loader; && binds tighter than ||, so the android.
                // prefix check applies only to the PathClassLoader case.
                val isSystem = classLoader == null || classLoader == Exception::class.java.classLoader ||
                        classLoader.javaClass.name == "dalvik.system.PathClassLoader" && className.startsWith("android.") ||
                        classLoader.javaClass.name == "java.lang.BootClassLoader"
                if (isSystem) {
                    Log.d(TAG, "isSystemCrash: class $className loaded by system classloader.")
                }
                isSystem
            } catch (e: ClassNotFoundException) {
                // A top-frame class that cannot be loaded here is treated as not a system crash.
                Log.w(TAG, "isSystemCrash: ClassNotFoundException for $className")
                false
            } catch (ex: Exception) {
                Log.e(TAG, "isSystemCrash: Error during analysis", ex)
                false
            }
        }
    }
}
