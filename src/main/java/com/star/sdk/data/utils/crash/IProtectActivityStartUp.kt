/*
 * Swaps the Instrumentation held by the current ActivityThread for an InstrumentationProxy built
 * around the existing instance, so later Activity start-up calls go through that proxy. All steps
 * use reflection through ReflexUtil. Any exception is printed and swallowed. The field write is
 * the last step, so a failure anywhere leaves the old Instrumentation in place.
 */
package com.star.sdk.data.utils.crash

import android.app.Application
import android.app.Instrumentation
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * 方案3
 * Activity启动过程的异常捕获
 * 方案：通过反射，替换InstrumentationProxy
 * 第一步：通过反射获取Instrumentation
 * 第二步：用InstrumentationProxy实例覆盖Instrumentation
 */
class IProtectActivityStartUp : IProtect {

    override fun protect(app: Application) {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")//获取activityThreadClass
            val activityThreadMethod: Method = ReflexUtil.getMethod(activityThreadClass, "currentActivityThread")!!//获取currentActivityThread
            val activityThreadObj = activityThreadMethod.invoke(null)//通过反射获取activityThread对象
            val field: Field = ReflexUtil.getField(activityThreadClass, "mInstrumentation")!!//获取mInstrumentation字段

            field.isAccessible = true//由于这个变量是私有变量，所以要设置true
            val readyProxy = field.get(activityThreadObj) as Instrumentation

            val proxy: InstrumentationProxy = InstrumentationProxy(readyProxy)//初始化我们自定义的代理
            field[activityThreadObj] = proxy//给activityThreadObj的mInstrumentation字段设置值
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

}
