package com.elvator.sdk.web

import android.content.Context
import com.elvator.chat.sdk.bean.ClientConfigBean
import com.elvator.sdk.web.listener.DeviceLevelCallbackListener
import com.elvator.sdk.web.network.ApiConstant
import com.elvator.sdk.web.network.SignUtil
import com.elvator.sdk.web.ui.StarSdkWebActivity
import com.elvator.sdk.web.utils.ClientConfigUtils
import com.elvator.sdk.web.utils.DisplayMetricsCompat
import com.elvator.sdk.web.utils.GpuUtils
import com.elvator.sdk.web.utils.MConstant
import com.elvator.sdk.web.utils.StorageUtils
import com.elvator.sdk.web.utils.SWCommonUtils.wLog
import org.json.JSONObject

/**
 * StarWeb SDK 入口，宿主通过反射 new StarSdkApi().getSdkApi() 调用
 */
class StarSdkApi {

    companion object {
        private val sdkApi: StarSdkApi by lazy { StarSdkApi() }
    }

    /**
     * Always the same lazily created instance, whichever object it is called on.
     */
    fun getSdkApi(): StarSdkApi = sdkApi

    //初始化：读取 assets 客户端配置
    fun init(context: Context, gameId: Int?, language: String?) {
        "Star_SDK—问卷-init gameId:$gameId language:$language".wLog()
        // The application context keeps the config from holding an Activity.
        ClientConfigUtils.initConfig(context.applicationContext)
    }

    //旧版初始化：直接传入域名与秘钥
    @Deprecated("配置改由 assets/starrycloud-client-config.json 提供")
    fun init(sdkBaseUrl: String?, gameId: Int?, language: String?, signKey: String?, publicKey: String?) {
        "Star_SDK—问卷-init baseUrl:$sdkBaseUrl gameId:$gameId language:$language".wLog()
        // A missing base URL or key returns early and leaves the earlier configuration in place.
        if (sdkBaseUrl.isNullOrEmpty() || signKey == null || publicKey == null) {
            "初始化参数缺失".wLog(isShow = true)
            return
        }
        // appConfig is set first. The keys and URLs below are read back from it after init(), so
        // what init() leaves there is what signing and requests use.
        ClientConfigUtils.appConfig = ClientConfigBean(open_gateway = arrayOf(sdkBaseUrl), sign_key = signKey, sign_pub_key = publicKey).init()
        MConstant.SIGN_KEY = signKey
        MConstant.PUBLIC_KEY = ClientConfigUtils.appConfig.sign_pub_key!!
        SignUtil.publicKey = MConstant.PUBLIC_KEY
        ApiConstant.OPEN_GATEWAY_BASE_URLS = ClientConfigUtils.appConfig.open_gateway!!
    }

    //打开网页：jumpUrl 为地址，或含 url 字段的 JSON
    fun jumpWeb(context: Context, jumpUrl: String?) {
        if (!ClientConfigUtils.isInitClientSuccess()) {
            "Star_SDK未初始化，无法打开页面".wLog(isShow = true)
            return
        }
        // A value starting with { is parsed as JSON and its url field used. A missing field gives
        // an empty string, and malformed JSON throws JSONException.
        val url = jumpUrl?.run { if (startsWith("{")) JSONObject(this).optString("url") else this }
        if (url.isNullOrEmpty()) {
            "页面地址为空".wLog(isShow = true)
            return
        }
        StarSdkWebActivity.start(context, url)
    }

    //设备性能等级：由内存、存储、分辨率评定，GPU 型号随参数返回
    fun getDeviceLevel(context: Context, listener: DeviceLevelCallbackListener?) {
        try {
            val ram = StorageUtils.getTotalRamGB(context)
            val rom = StorageUtils.getTotalRomGB()
            val size = DisplayMetricsCompat.getScreenResolution(context)
            // The shorter side is compared, so portrait and landscape rate alike. For example, 8
            // GB RAM, 128 GB storage and 1080x2400 rate high; 6 GB with the same rest rates
            // middle.
            val shortSide = minOf(size.x, size.y)
            val level = when {
                ram >= 8 && rom >= 128 && shortSide >= 1080 -> "high"
                ram >= 4 && rom >= 64 && shortSide >= 720 -> "middle"
                else -> "low"
            }
            val info = JSONObject()
                .put("gpu", GpuUtils.getGpuName() ?: "")
                .put("ram", ram)
                .put("rom", rom)
                .put("resolution", "${size.x}x${size.y}")
            "设备等级：$level $info".wLog()
            listener?.deviceLevelCallback(0, info.toString(), level)
        } catch (e: Exception) {
            "getDeviceLevel--异常：${e.stackTraceToString()}".wLog(isShow = true)
            // Any failure reports code -1, the exception message and an empty level.
            listener?.deviceLevelCallback(-1, e.message, "")
        }
    }

    fun setDeBug(deBug: Boolean) {
        MConstant.deBug = deBug
    }
}
