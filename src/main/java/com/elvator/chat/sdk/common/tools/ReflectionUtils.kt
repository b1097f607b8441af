package com.elvator.chat.sdk.common.tools

import android.util.Log
import com.star.sdk.network.http.Logger
import java.lang.reflect.InvocationTargetException

object ReflectionUtils {
    /**
     * 查询未读数量
     * sdkAccountId     starUnion平台用户ID
     * cpAccountId      cp方用户ID
     * cpActivePlayerId cp角色ID
     * badge            未读数量
     */
    fun queryUnreadMessageNumberBack(sdkAccountId:String? = null, cpAccountId:String? = null, cpActivePlayerId:String? = null, badge:Int) {
        if (ReflectionUtils.isPresent("com.star.union.network.ElvaTorSDK")) {
            try {
                val cls = Class.forName("com.star.union.network.ElvaTorSDK")
                val mQueryUnreadMessageBack = cls.getMethod("queryUnreadMessageResult", String::class.java)
                mQueryUnreadMessageBack.invoke(cls.getMethod("getInstance").invoke(null), "{\"msg\":\"\",\"type\":0,\"badge\":$badge,\"sdk_account_id\":\"$sdkAccountId\",\"cp_account_id\":\"$cpAccountId\",\"cp_active_player_id\":\"$cpActivePlayerId\"}")
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: NoSuchMethodException) {
                e.printStackTrace()
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            }
        } else {
            Log.e("ElvaTorSDK","严重警告：没有找到客诉相关的依赖，相关服务不可用，如果调用相关API可能会出现崩溃！！！！")
        }
    }

    /*  基础服务  */
    fun isPresent(name: String): Boolean {
        Logger.d("检测当前类是否存在：$name")
        return try {
            Thread.currentThread().contextClassLoader?.loadClass(name)
            true
        } catch (ex: ClassNotFoundException) {
            false
        }
    }

    /*
     * 收集程序错误日志信息
     */
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun logCollect() {
        val cls = Class.forName("com.star.dot.tools.LogCollect")
        /*
         * 调用无参构造前可查找，无参构造函数并取消访问限制
         */
        val logCollect = cls.getDeclaredConstructor()
        //取消权限检查
        logCollect.setAccessible(true)
        val obj = logCollect.newInstance()

        //2.1 得到类中的方法collectLog
        val logCollectMethod =
            cls.getDeclaredMethod("collectLog", String::class.java, String::class.java)
        //取消权限检查
        logCollectMethod.setAccessible(true)
        //2.2 调用方法collectLog
        logCollectMethod.invoke(obj, "tag", "0000")
    }


}
