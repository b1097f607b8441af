/*
 * Loads a JSON client config from the app's assets, parses it with Gson and, when it carries
 * gateway routes, publishes it as appConfig and copies its signing keys and gateway URLs into
 * MConstant, SignUtil and ApiConstant. initConfig must run before anything reads appConfig, and
 * isInitClientSuccess reports whether that assignment has happened. A read failure, content that
 * is not a JSON object, or a parse error yields null, so initConfig then does nothing and
 * appConfig stays uninitialized.
 */
package com.elvator.sdk.web.utils

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.elvator.chat.sdk.bean.ClientConfigBean
import com.elvator.sdk.web.network.ApiConstant
import com.elvator.sdk.web.network.SignUtil
import com.elvator.sdk.web.utils.SWCommonUtils.wLog

object ClientConfigUtils {

    /**
     * Built lazily by createGson on the first parse and reused after that.
     */
    private val gson: Gson by lazy { createGson() }

    /**
     * Set only by initConfig when open_gateway is non-empty; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appConfig: ClientConfigBean

    //客户端是否初始化完成
    fun isInitClientSuccess() = ::appConfig.isInitialized

    fun initConfig(context: Context) {
        "Star_SDK—问卷-开始初始化配置环境".wLog()
        // run makes the parsed bean the receiver, so the unqualified fields below are its
        // properties; a null config skips the whole block.
        getClientConfig(context)?.run {
            if (!open_gateway.isNullOrEmpty()) {
                appConfig = this

                //秘钥
                MConstant.let {
                    it.SIGN_KEY = sign_key!!
                    it.PUBLIC_KEY = sign_pub_key!!
                    SignUtil.publicKey = sign_pub_key
                }

                ApiConstant.let {
                    it.OPEN_GATEWAY_BASE_URLS = open_gateway!!
                }

            } else {
                "配置文件缺失路由数据".wLog(isShow = true)
            }
        }
    }


    //获取客户端配置信息
    private fun getClientConfig(context: Context): ClientConfigBean? {
        val content = readAssetFile(context, "starrycloud-client-config.json")
        "客户端配置内容--content：${content}".wLog()

        // Empty content, or content not starting with "{", such as a JSON array or text with
        // leading whitespace, is rejected before Gson sees it.
        if (TextUtils.isEmpty(content) || !content!!.startsWith("{")) {
            return null
        }
        return try {
            // The result of the bean's own init() on the parsed object is what the caller
            // receives.
            gson.fromJson(content, ClientConfigBean::class.java).init()
        } catch (e: Exception) {
            "getClientConfig--异常：${e.stackTraceToString()}".wLog(isShow = true)
            null
        }
    }

    //直接读取assets文件夹下的文本文件
    private fun readAssetFile(context: Context, fileName: String): String? {
        return try {
            // use closes the reader even if readText throws, and the whole file is read into one
            // string.
            context.assets.open(fileName).bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "getClientConfig-readAssetFile--异常：${e.stackTraceToString()}".wLog(isShow = true)
            null
        }
    }

}
