/*
 * Logs every HTTP response passing through the OkHttp chain and reports failed responses and
 * thrown errors to one listener kept in the companion object. That listener is shared by all
 * interceptor instances and can be replaced, or cleared with null, at any time. Responses are
 * always returned unchanged, and caught errors are always rethrown as IOException after being
 * reported.
 */
package com.elvator.chat.sdk.network.interceptor

import com.star.sdk.network.net.okLogE
import com.star.sdk.network.net.okLogW
import com.elvator.chat.sdk.common.listener.NetErrorCallbackListener
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络错误拦截器，将请求失败和请求异常回调给监听对象
 */
class NetErrorRequestInterceptor : Interceptor {
    companion object {
        /**
         * Shared by every instance; when null, failures are only logged.
         */
        private var listener: NetErrorCallbackListener? = null

        fun setNetErrorListener(callbackListener: NetErrorCallbackListener?) {
            listener = callbackListener
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            val response = chain.proceed(request)
            val url = request.url.toString()
            okLogE("NetErrorRequestInterceptor拦截器---响应结果${response.code}\nurl:$url")
            // Any status outside 200..299 (for example 404 or 500) is reported with its code,
            // reason phrase and URL, but the response is still returned to the caller.
            if (!response.isSuccessful) {
                val code = response.code
                val msg = response.message
                okLogW("NetErrorRequestInterceptor>>请求失败：url=$url, code=$code, msg=$msg")
                listener?.onError(code, msg, url)
            }
            return response
        } catch (e: Throwable) {
            val url = request.url.toString()
            val message = "NetErrorRequestInterceptor>>拦截器异常：$e, url=${url}"
            okLogW(message)
            val stackTrace = e.stackTraceToString()
            // Code -1 marks a thrown error, and the full stack trace is passed in place of a
            // message.
            listener?.onError(-1, stackTrace, url)
            // 将异常继续向上抛，以免遮蔽掉原始错误信息
            if (e is IOException) {
                throw e
            } else {
                // Wrapping non-IO errors keeps the thrown type an IOException while keeping the
                // original error as its cause.
                throw IOException(e)
            }
        }
    }
}
