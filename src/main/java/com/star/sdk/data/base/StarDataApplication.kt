package com.star.sdk.data.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.star.sdk.data.StarDataManage
import com.star.sdk.data.utils.crash.IProtectActivityStartUp
import com.star.sdk.data.utils.crash.IProtectApp
import com.star.sdk.data.utils.crash.IProtectThread

/**
 * 接入Application生命周期：开启崩溃保护（方案1-3），并把前后台切换、应用打开与退出交给 StarDataManage。
 * 每个Application只做一次。
 */
object StarDataApplication {
    private var application: Application? = null
    private val startedActivities = HashSet<Activity>()
    private var rootRecreating = false

    @Synchronized
    fun init(app: Application) {
        // A repeat call with the same Application returns here, so protections and callbacks are
        // installed once. A different Application replaces the reference and installs them again.
        if (application === app) return
        application = app
        IProtectApp().protect(app)
        IProtectThread().protect(app)
        IProtectActivityStartUp().protect(app)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // The root activity of a task opens the app; its finishing ends it.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity.isTaskRoot) {
                    // A root recreated for a configuration change is not a new app open. The flag
                    // set when it was destroyed skips exactly one create.
                    if (rootRecreating) rootRecreating = false
                    else StarDataManage.getInstance().onActivityCreated(0, activity.intent)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // A root destroyed for a configuration change comes back at once, so the next root
                // create is marked to be skipped.
                if (activity.isTaskRoot && activity.isChangingConfigurations) rootRecreating = true
                if (activity.isTaskRoot && activity.isFinishing) StarDataManage.getInstance().onActivityDestroyed()
            }

            // No started activity left means background; the first one started again means foreground.
            override fun onActivityStarted(activity: Activity) {
                // Checked before adding, so only the step from no started activity to one reports
                // foreground (state 1).
                if (startedActivities.isEmpty()) StarDataManage.getInstance().applicationState(1)
                startedActivities.add(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                // Activities are kept in a set, so a repeated start of the same activity is
                // counted once and one stop removes it.
                startedActivities.remove(activity)
                // Only the stop that empties the set reports background (state 0).
                if (startedActivities.isEmpty()) StarDataManage.getInstance().applicationState(0)
            }

            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
