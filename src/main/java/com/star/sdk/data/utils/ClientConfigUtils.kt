package com.star.sdk.data.utils

import android.app.Application
import com.elvator.chat.sdk.bean.ClientConfigBean
import com.google.gson.Gson

object ClientConfigUtils {
    /** 未指定文件名时读取的客户端配置 */
    private const val DEFAULT_CONFIG_FILE = "starrycloud-client-config.json"

    /** 读取assets下的配置文件，读取或解析失败返回null */
    fun getClientConfig(application: Application, fileName: String?): ClientConfigBean? = try {
        // A null fileName falls back to the default file. A missing asset throws, and the call
        // returns null.
        val content = application.assets.open(fileName ?: DEFAULT_CONFIG_FILE).bufferedReader().use { it.readText() }
        Gson().fromJson(content, ClientConfigBean::class.java)
    } catch (e: Exception) {
        // isAppLog makes this failure show outside debug mode. The name logs as null when the
        // default file was used.
        WCommonUtil.wLogE("读取配置文件($fileName)异常：$e", null, true)
        null
    }
}
