package com.elvator.chat.sdk.common.tools

import android.os.Build
import android.text.TextUtils
import com.star.sdk.network.http.SampleSSLSocketClient
import com.star.sdk.network.tools.NConstant
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.common.listener.PublicCallback
import com.elvator.chat.sdk.common.listener.UploadCallback
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.socket.SocketUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 描述：  文件上传
 * <p/>   okHttp3
 */
object OkUploaderFile {

    private const val maxRetryNum = 5
    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
        //设置log级别
        if (NConstant.isDeBug()) {
            builder.addInterceptor(HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            })
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.sslSocketFactory(SampleSSLSocketClient.getSSLSocketFactory(), SampleSSLSocketClient.X509 as X509TrustManager)
            builder.hostnameVerifier(SampleSSLSocketClient.getHostnameVerifier())
        }
        return@lazy builder.build()
    }

    private val videoMediaType by lazy {
        "video/*".toMediaTypeOrNull()
    }
    private val imgMediaType by lazy {
        "image/*".toMediaTypeOrNull()
    }

    /**
     *  @Method  uploadFile
     *  @Description    上传文件
     *  @Params path 文件存放路径
     */
    fun uploadFile(url: String?, path: String?, msg: Message, isVideo: Boolean, callback: UploadCallback?) {
        if (TextUtils.isEmpty(path)) {
            WCommonUtil.wLogE("文件路径不能为空")
            SocketUtil.getInstance(ChatApplication.INSTANT).setMsgFailed(msg)
            return
        }
        val file = File(path)
        if (!file.exists()) {
            WCommonUtil.wLogE("此文件不存在 path:$path")
            SocketUtil.getInstance(ChatApplication.INSTANT).setMsgFailed(msg)
            return
        }
        val fileBody: RequestBody =
            RequestBody.create(
                if (isVideo) videoMediaType else imgMediaType,
                file
            )
        val request: Request = Request.Builder()
            .url(url!!)
            .put(fileBody)
            .build()
        startUpload(request, msg, maxRetryNum, callback)
    }

    private fun startUpload(request: Request, msg: Message, retryNum: Int = 0, callback: UploadCallback?) {
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                SocketUtil.getInstance(ChatApplication.INSTANT).setMsgFailed(msg)
            }
            override fun onResponse(call: Call, response: Response) {
                WCommonUtil.wLog("图片上传结果：$response\nretryNum:$retryNum", "okhttp")
                if (response.isSuccessful) {
                    callback?.back("", msg)
                } else {
                    if (403 == response.code && retryNum > 0) {
                        startUpload(request, msg, retryNum - 1, callback)
                    }else{
                        SocketUtil.getInstance(ChatApplication.INSTANT).setMsgFailed(msg)
                    }
                }
            }
        })
    }

    /**
     *  @Method  uploadFile
     *  @Description    上传文件
     *  @Params path 文件存放路径
     */
    fun uploadFile(url: String?, path: String?, isVideo: Boolean, callback: PublicCallback?) {
        if (TextUtils.isEmpty(url)) {
            callback?.back(-1, null)
        } else {
            val file = File(path)
            if (file.exists()) {
                val fileBody: RequestBody =
                    RequestBody.create(
                        if (isVideo) videoMediaType else imgMediaType,
                        file
                    )
                val request: Request = Request.Builder()
                    .url(url!!)
                    .put(fileBody)
                    .build()
                startUpload(request, maxRetryNum, callback)
            } else {
                callback?.back(-1, null)
            }
        }
    }

    private fun startUpload(request: Request, retryNum: Int = 0, callback: PublicCallback?) {
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback?.back(-1, null)
            }
            override fun onResponse(call: Call, response: Response) {
                WCommonUtil.wLog("图片上传结果-消息重发：$response\nretryNum:$retryNum", "okhttp")
                if (response.isSuccessful) {
                    callback?.back(0, "")
                } else {
                    if (403 == response.code && retryNum > 0) {
                        startUpload(request, retryNum - 1, callback)
                    }else{
                        callback?.back(-1, null)
                    }
                }
            }
        })
    }

}
