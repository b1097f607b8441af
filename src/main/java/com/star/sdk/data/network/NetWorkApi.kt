package com.star.sdk.data.network

import com.google.gson.Gson
import com.star.sdk.data.bean.DataReportBean
import com.star.sdk.data.bean.EventConfigBean
import com.star.sdk.data.bean.ReportChannelConfig
import com.star.sdk.data.bean.SyncTimeResponseBean
import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.TimeManager
import com.star.sdk.data.utils.WCommonUtil
import com.star.sdk.data.utils.encry.AesDataEncryptor
import java.net.HttpURLConnection
import java.net.URL

/**
 * 数据采集服务接口。每个请求都是对 `<渠道baseUrl><path>` 的 POST：
 *
 * - 请求体：`{"secret_id": <aes_id>, "iv": <Base64 IV>, "data": <Base64 AES-CFB(明文, aes_secret)>}`，
 *   请求头 `sign`：请求体原文的 HmacSHA256（密钥为 aes_key 的原始字节），Base64（AesDataEncryptor）。
 * - 响应：`{"code": Int, "msg": String, "iv": <Base64 IV>, "data": <Base64 AES-CFB(JSON, aes_secret)>}`，
 *   iv/data 仅在有返回数据时出现；code 由 ApiConstant.isSuccess 判定。
 *
 * | path            | 明文                               | 返回的 data                                   |
 * |-----------------|------------------------------------|-----------------------------------------------|
 * | /time/sync      | `{}`                               | `{"milli": 服务器毫秒, "ip_info": {"ip": ..}}` |
 * | /event/config   | `{}`                               | `{"max_num": 批量条数, "list": [{"event", "status", "interval", "collection_limit"}]}` |
 * | /event/report   | `[{"uid", "data": 事件JSON串, "clickRnk"?}]` | 无                                   |
 * | /event/user     | 同上，data 为用户属性JSON串         | 无                                            |
 */
object NetWorkApi {
    private val gson = Gson()
    /**
     * In milliseconds, used for both the connect and the read timeout.
     */
    private const val TIMEOUT = 15000

    /**
     * data holds ciphertext; post decrypts it with iv before any callback sees it.
     */
    private class ApiResponse(val code: Int? = null, val msg: String? = null, val iv: String? = null, val data: String? = null)

    private class EventConfigResponse(val max_num: Int? = null, val list: List<EventConfigBean>? = null)

    /** 同步服务器时间与IP信息；成功与否都会回调 */
    fun syncTime(config: ReportChannelConfig, callback: () -> Unit) {
        /**
         * The callback runs even on failure or a parse error, so a caller waiting on it always
         * continues.
         */
        post(config, ApiConstant.TIME_SYNC, "{}") { code, msg, data ->
            try {
                if (ApiConstant.isSuccess(code) && data != null) {
                    val bean = gson.fromJson(data, SyncTimeResponseBean::class.java)
                    // A response without milli leaves the clock uncalibrated.
                    bean.milli?.let { TimeManager.calibrate(it) }
                    config.ipInfoBean = bean.ip_info
                    // Only the default channel also updates the global IP info.
                    if (config.isDefaultChannel) MConstant.ipInfoBean = bean.ip_info
                } else {
                    WCommonUtil.wLogW("同步服务器时间失败 code:$code msg:$msg")
                }
            } catch (e: Exception) {
                WCommonUtil.wLogE("同步服务器时间解析异常：$e")
            }
            callback()
        }
    }

    /** 获取事件配置：回调（批量条数，事件配置列表），失败时均为null */
    fun getEventConfig(config: ReportChannelConfig, callback: (Int?, List<EventConfigBean>?) -> Unit) {
        post(config, ApiConstant.EVENT_CONFIG, "{}") { code, msg, data ->
            val bean = try {
                // A non-success code, empty data or a parse error all give null for both callback
                // values.
                if (ApiConstant.isSuccess(code) && data != null) gson.fromJson(data, EventConfigResponse::class.java) else null
            } catch (e: Exception) {
                WCommonUtil.wLogE("事件配置解析异常：$e")
                null
            }
            WCommonUtil.wLogD("事件配置 code:$code msg:$msg data:$data")
            callback(bean?.max_num, bean?.list)
        }
    }

    /** 单条事件上报 */
    fun eventReport(config: ReportChannelConfig, bean: DataReportBean, isUserEvent: Boolean = false, callback: (Int?, String?) -> Unit) {
        // Wraps the single bean in an array, the same shape as a batch upload.
        eventReport(config, gson.toJson(listOf(bean)), isUserEvent, callback)
    }

    /** 批量事件上报，json为DataReportBean数组 */
    fun eventReport(config: ReportChannelConfig, json: String, isUserEvent: Boolean = false, callback: (Int?, String?) -> Unit) {
        // User events go to /event/user; all others go to /event/report.
        val path = if (isUserEvent) ApiConstant.USER_EVENT_REPORT else ApiConstant.EVENT_REPORT
        post(config, path, json) { code, msg, _ -> callback(code, msg) }
    }

    /** 加密、签名并发送；回调（code，msg，解密后的data），网络或解析失败时code为null */
    private fun post(config: ReportChannelConfig, path: String, plain: String, callback: (Int?, String?, String?) -> Unit) {
        ThreadPoolManager.executeIO {
            // code stays null when any step throws, and isSuccess treats null as failure.
            var code: Int? = null
            var msg: String? = null
            var data: String? = null
            try {
                var body: String? = null
                // body stays null if encryption yields no cipher. The body!! below then throws
                // into the catch before anything is sent.
                AesDataEncryptor.cfbEncrypt(plain, config.aesSecret) { cipher, iv ->
                    if (cipher != null) body = gson.toJson(mapOf("secret_id" to config.secretId, "iv" to iv, "data" to cipher))
                }
                val conn = URL(config.normalizedBaseUrl + path).openConnection() as HttpURLConnection
                conn.connectTimeout = TIMEOUT
                conn.readTimeout = TIMEOUT
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // The signature covers the exact JSON written next, so body must not change
                // between signing and writing.
                conn.setRequestProperty("sign", AesDataEncryptor.hashHmac(body!!, config.appSecret))
                conn.outputStream.use { it.write(body!!.toByteArray()) }
                // An HTTP status of 400 or above makes inputStream throw, which ends in the catch
                // with a null code.
                val response = gson.fromJson(conn.inputStream.bufferedReader().use { it.readText() }, ApiResponse::class.java)
                code = response.code
                msg = response.msg
                // Decrypts with the iv sent in the response itself.
                data = response.data?.let { AesDataEncryptor.cfbDecrypt(it, response.iv, config.aesSecret) }
            } catch (e: Exception) {
                // The exception text becomes msg so callers can log it.
                msg = e.toString()
                WCommonUtil.wLogE("请求($path)异常：$e")
            }
            // Called once on the IO thread, after either success or failure.
            callback(code, msg, data)
        }
    }
}
