package com.star.sdk.data.utils.crash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** 记录存活的Activity，用于找出抛出异常的Activity */
object ActivityStackManager {
    var application: Application? = null
        private set
    /**
     * Weak references, so tracking never keeps a destroyed activity alive.
     */
    private val activities = ArrayList<WeakReference<Activity>>()

    @Synchronized
    fun init(app: Application) {
        // Registers only once for the same Application.
        if (application === app) return
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                synchronized(activities) { activities.add(WeakReference(activity)) }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Also drops entries whose activity has already been collected.
                synchronized(activities) { activities.removeAll { it.get() == null || it.get() === activity } }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /** 堆栈中出现的最近一个Activity；都不在堆栈中时取最后创建的Activity */
    fun exceptionBirthActivity(throwable: Throwable): Activity? {
        // Newest first, so the most recently created matching activity wins.
        val alive = synchronized(activities) { activities.mapNotNull { it.get() } }.reversed()
        var t: Throwable? = throwable
        while (t != null) {
            // Matches exact class names, so a frame from a superclass method or an inner class
            // does not match.
            val classNames = t.stackTrace.map { it.className }.toSet()
            alive.firstOrNull { it.javaClass.name in classNames }?.let { return it }
            // Walks the cause chain until some trace names a live activity.
            t = t.cause
        }
        // Null when no activity is alive.
        return alive.firstOrNull()
    }
}
