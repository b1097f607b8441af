/*
 * Sends payment-link start and result events to an analytics SDK reached only through reflection,
 * so the app runs whether or not that SDK's classes are present. init must succeed first: it
 * obtains the SDK's API object, picks a channel constant from the operation string, registers it,
 * and caches the API, channel and channel class in volatile fields. Each report function queues a
 * task on one background thread, builds a JSON payload with Gson and calls the SDK's event method;
 * tasks are skipped before init succeeds, and errors are only logged.
 */
package com.star.union.elvator.Utils.data

import android.app.Application
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.gson.Gson
import com.star.union.network.utils.Logger
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.Executors

object StarDataReporter {
    private const val STAR_DATA_SDK_CLASS = "com.star.sdk.data.StarDataSdk"
    private const val STAR_DATA_CHANNEL_CLASS = "com.star.sdk.data.bean.StarInnerSdkChannelId"
    private const val EVENT_PBC_LINKPAY_START = "pbc_linkpay_start"
    private const val EVENT_PBC_LINKPAY_RESULT = "pbc_linkpay_result"

    private val gson by lazy { Gson() }
    /**
     * One worker thread runs reports in submission order and keeps the DNS lookups of
     * reportLinkPayStart off the caller's thread.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Set only after the SDK call succeeds, so init can be called again after a failure.
     */
    @Volatile
    private var initialized = false

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var sdkApi: Any? = null

    @Volatile
    private var channelId: Any? = null

    @Volatile
    private var channelClass: Class<*>? = null

    @JvmStatic
    fun init(app: Application?, operation: String?) {
        if (app == null) {
            return
        }
        // Stored before the initialized check, so every call replaces the context even once the
        // SDK is set up.
        appContext = app.applicationContext
        try {
            if (initialized) {
                return
            }
            val api = getStarDataApi() ?: run {
                Logger.d("StarDataReporter-disabled: star_data SDK not found")
                return
            }
            val channelName = resolveGcpChannelName(operation)
            val channelClazz = Class.forName(STAR_DATA_CHANNEL_CLASS)
            val channel = resolveGcpChannel(channelClazz, channelName)
            invokeApi(
                api,
                "initStarInnerSdkChannel",
                arrayOf(Application::class.java, channelClazz),
                app,
                channel
            )

            // The caches are written only after initStarInnerSdkChannel returns, so report tasks
            // stay skipped until this point.
            sdkApi = api
            channelId = channel
            channelClass = channelClazz
            initialized = true
            Logger.d("StarDataReporter-init channel=$channelName")
        } catch (throwable: Throwable) {
            Logger.error("StarDataReporter-init failed: ${throwable.message}")
        }
    }

    /**
     * Returns at once; the queued task may wait up to the 1500 ms DNS timeout. sys_order_id comes
     * from the URL query, e.g. "...?sys_order_id=42" gives "42" and a missing parameter gives "".
     * Auth error fields are added only when non-empty.
     */
    @JvmStatic
    @JvmOverloads
    fun reportLinkPayStart(
        paymentUrl: String?,
        sessionId: String?,
        lang: String?,
        authErrCode: String? = null,
        authErrMsg: String? = null
    ) {
        executor.execute {
            val safeUrl = paymentUrl.orEmpty()
            try {
                val id = channelId
                val clazz = channelClass
                if (id == null || clazz == null) {
                    Logger.d("StarDataReporter-skip report, channel not initialized")
                    return@execute
                }
                // linkedMapOf keeps insertion order, so the JSON keys come out in this order.
                val payload = linkedMapOf<String, Any>(
                    "pay_url_ip" to DnsResolveUtil.resolveHostIp(safeUrl),
                    "dns_servers" to DnsResolveUtil.resolveDnsServers(appContext),
                    "session_id" to (sessionId ?: ""),
                    "language" to (lang ?: ""),
                    "payment_url" to safeUrl,
                    "sys_order_id" to (Uri.parse(safeUrl).getQueryParameter("sys_order_id").orEmpty())
                )
                if (!TextUtils.isEmpty(authErrCode)) {
                    payload["auth_error_code"] = authErrCode!!
                }
                if (!TextUtils.isEmpty(authErrMsg)) {
                    payload["auth_error_msg"] = authErrMsg!!
                }
                val eventData = gson.toJson(payload)
                val api = sdkApi ?: return@execute

                invokeApi(
                    api,
                    "reportStarInnerSdkChannelEventData",
                    arrayOf(clazz, String::class.java, String::class.java),
                    id,
                    EVENT_PBC_LINKPAY_START,
                    eventData
                )
                Logger.d("StarDataReporter-report $EVENT_PBC_LINKPAY_START")
            } catch (throwable: Throwable) {
                Logger.d("StarDataReporter-report failed: ${throwable.message}")
            }
        }
    }

    /**
     * finStatus goes into the JSON as a number, and null ids become "".
     */
    @JvmStatic
    fun reportLinkPayResult(sessionId: String?, finStatus: Int, sysOrderId: String?) {
        executor.execute {
            try {
                val id = channelId
                val clazz = channelClass
                if (id == null || clazz == null) {
                    Logger.w("StarDataReporter-skip report, channel not initialized")
                    return@execute
                }
                val payload = linkedMapOf<String, Any>(
                    "session_id" to (sessionId ?: ""),
                    "fin_status" to finStatus,
                    "sys_order_id" to (sysOrderId ?: "")
                )
                val eventData = gson.toJson(payload)
                val api = sdkApi ?: return@execute

                invokeApi(
                    api,
                    "reportStarInnerSdkChannelEventData",
                    arrayOf(clazz, String::class.java, String::class.java),
                    id,
                    EVENT_PBC_LINKPAY_RESULT,
                    eventData
                )
                Logger.d("StarDataReporter-report $EVENT_PBC_LINKPAY_RESULT")
            } catch (throwable: Throwable) {
                Logger.d("StarDataReporter-report failed: ${throwable.message}")
            }
        }
    }

    /**
     * Tries a public no-arg getSdkApi on the class, called statically or on its INSTANCE field,
     * then the same getter on the Companion object. Returns null only for a missing class or
     * companion getter; other reflection errors propagate to init's catch.
     */
    private fun getStarDataApi(): Any? {
        return try {
            val apiClazz = Class.forName(STAR_DATA_SDK_CLASS)
            val staticGetter = apiClazz.methods.firstOrNull { method ->
                method.name == "getSdkApi" && method.parameterTypes.isEmpty()
            }
            if (staticGetter != null) {
                val target = if (Modifier.isStatic(staticGetter.modifiers)) {
                    null
                } else {
                    apiClazz.getField("INSTANCE").get(null)
                }
                return staticGetter.invoke(target)
            }

            // Fall back to a getter declared on the Kotlin companion object
            val companion = apiClazz.getField("Companion").get(null)
            val companionGetter = companion.javaClass.methods.firstOrNull { method ->
                method.name == "getSdkApi" && method.parameterTypes.isEmpty()
            } ?: return null
            companionGetter.invoke(companion)
        } catch (_: ClassNotFoundException) {
            null
        } catch (_: LinkageError) {
            null
        }
    }

    /**
     * Exact, case-sensitive match: only "Release" and "pre_production" give STAR_GCP_REL, and any
     * other value, null included, gives STAR_GCP_PRO.
     */
    private fun resolveGcpChannelName(operation: String?): String {
        return if (operation == "Release" || operation == "pre_production") {
            "STAR_GCP_REL"
        } else {
            "STAR_GCP_PRO"
        }
    }

    /**
     * Searches enum constants first, then a public static field. A missing field throws
     * NoSuchFieldException and a null value throws IllegalStateException; either one ends init
     * without caching anything.
     */
    private fun resolveGcpChannel(channelClass: Class<*>, channelName: String): Any {
        val constants = channelClass.enumConstants
        if (constants != null) {
            for (item in constants) {
                if (item is Enum<*> && item.name == channelName) {
                    return item
                }
            }
        }
        val field = channelClass.getField(channelName)
        return field.get(null) ?: throw IllegalStateException("StarData channel not found: $channelName")
    }

    /**
     * getMethod finds only public methods with exactly these parameter types, so each array must
     * match the SDK's declared signature. An exception thrown by the SDK reaches the caller's
     * catch as an InvocationTargetException.
     */
    private fun invokeApi(
        api: Any,
        methodName: String,
        parameterTypes: Array<Class<*>>,
        vararg args: Any?
    ): Any? {
        val method: Method = api.javaClass.getMethod(methodName, *parameterTypes)
        return method.invoke(api, *args)
    }
}
