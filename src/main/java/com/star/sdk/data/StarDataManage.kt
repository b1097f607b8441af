/*
 * Acts as the single entry point of an analytics SDK and keeps one ReportChannelConfig and one
 * DataControls per validated channel key in two concurrent maps, where "default" is the key used
 * by every overload without a channel. Config-file init reads agent_uri and the three aes fields
 * through ClientConfigUtils, then joins the explicit-credential path, which builds the config,
 * rejects repeat registration and registers the controls. Later calls look up controls by channel
 * key and do nothing for a channel that has not been initialized. Account info is shared by all
 * channels, while lifecycle, intent, touch and crash hooks fan out to every registered controls.
 */
package com.star.sdk.data

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import com.star.sdk.data.base.StarDataApplication
import com.star.sdk.data.bean.ReportChannelConfig
import com.star.sdk.data.bean.StarInnerSdkChannelId
import com.star.sdk.data.controls.DataControls
import com.star.sdk.data.network.ApiConstant
import com.star.sdk.data.utils.ClientConfigUtils
import com.star.sdk.data.utils.DeviceUtils
import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.NtpTimeService
import com.star.sdk.data.utils.TimeManager
import com.star.sdk.data.utils.WCommonUtil.wLogD
import com.star.sdk.data.utils.WCommonUtil.wLogE
import com.star.sdk.data.utils.devices.StarDeviceIdManager
import org.json.JSONObject
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * @Desc:数据统计入口
 */
class StarDataManage {

    /**
     * Holds the default channel's DataControls and is assigned only in initControls when the
     * registered config is the default channel.
     */
    private var controls: DataControls? = null

    /*----------------------数据上报的基础控制类-----------------*/
    private val channelConfigs = ConcurrentHashMap<String, ReportChannelConfig>()
    /**
     * Keyed by the same validated channel key as channelConfigs, and both maps are written
     * together in initControls for a channel's first registration.
     */
    private val channelControls = ConcurrentHashMap<String, DataControls>()
    /**
     * Set to the application on every successful channel registration, while isInit becomes true
     * only when the default channel registers.
     */
    private var mContext: Context? = null
    private var isInit = false // 是否初始化

    /**
     * The latest shared ids are copied into each new ReportChannelConfig at creation, so a channel
     * initialized after setAccountInfo starts with the current values.
     */
    private var sharedAccountId: String? = null
    private var sharedRoleId: String? = null
    private var sharedServerId: String? = null

    /**
     * Main-looper handler, so the delayed appStartEvent fan-out runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null until the first background transition, so a foreground transition before any
     * background one sends no app-start event.
     */
    private var backgroundTime: Long? = null    // 进入后台的时间

    /*--------------------------单例模式-----------------------*/
    companion object {
        private var instance: StarDataManage? = null
        private const val MAX_CHANNEL_ID_LENGTH = 64
        private val CHANNEL_ID_REGEX = Regex("^[A-Za-z0-9_]+$")

        /**
         * 创建实例时会尝试获取服务器时间。
         */
        @Synchronized
        fun getInstance(): StarDataManage {
            if (instance == null) {
                instance = StarDataManage()
            }
            return instance!!
        }
    }

    /**
     * Requests NTP time asynchronously as soon as the singleton is built. TimeManager is
     * calibrated only if it is not already calibrated, so the first successful answer is kept.
     * Errors from the callback and from the call itself are only swallowed or printed.
     */
    init {
        try {
            NtpTimeService.getInstance().getCurrentTime(callback = object : NtpTimeService.TimeCallback {
                override fun onSuccess(utcTime: Date, localTime: Date, serverHost: String) {
                    if (!TimeManager.calibrated) {
                        TimeManager.calibrate(utcTime.time)
                    }
                    wLogD("(" + TimeManager.getRealTime() + ")获取服务器时间-Ntp：" + utcTime.time + "\n" + "localTime:" + localTime + "\n" + "serverHost:" + serverHost)
                }

                override fun onError(error: Exception) {

                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 校验并规范化channelId，非法时返回null。
     *
     * channelId 作为多实例隔离的Key，只允许安全字符。
     * default 是无参 API 的默认实例，不参与自定义 channel 白名单校验。
     */
    private fun resolveValidChannelKey(channelId: String?): String? {
        // Null and "" both become "default". For example "pay_01" passes, "pay-01" fails the regex
        // because of the hyphen, and a 65-character id fails the length check, so the last two
        // return null.
        val normalizedChannelId = channelId?.ifEmpty { "default" } ?: "default"

        if (normalizedChannelId == "default" ||
            (normalizedChannelId.length <= MAX_CHANNEL_ID_LENGTH &&
                    CHANNEL_ID_REGEX.matches(normalizedChannelId))
        ) {
            return normalizedChannelId
        }

        wLogE("非法channelId:" + channelId + "，channelId仅支持1-64位字母、数字、下划线", null, true)
        return null
    }


    /*---------------------BH开放调用的工具方法-start----------*/
    /**
     * 初始化
     */
    fun init(application: Application, distinctId: String) {
        init(application, distinctId, null)
    }

    /**
     * 初始化
     *
     * distinctId为空时，自动获取设备id为distinctId
     */
    fun init(application: Application, distinctId: String, configFileName: String? = null) {
        initChannel(application, "default", distinctId, configFileName)
    }

    /**
     * 初始化指定统计通道。channelId作为多实例隔离Key。
     */
    private fun initChannel(application: Application, channelId: String?, distinctId: String?, configFileName: String? = null) {
        // Stops on an invalid id. Preset events are enabled only when the key is "default".
        val validChannelId = resolveValidChannelKey(channelId) ?: return
        initChannel(application, validChannelId, distinctId, configFileName, validChannelId == "default")
    }

    private fun initChannel(application: Application, channelId: String, distinctId: String?, configFileName: String? = null, enablePresetEvents: Boolean) {
        val validChannelId = resolveValidChannelKey(channelId) ?: return
        // Unlike the explicit-credential path, this path returns on any existing registration
        // without comparing configs.
        val initialized = channelConfigs[validChannelId] != null
        wLogD("（" + initialized + "）日志-SDK-init———channelId:" + validChannelId + "\n" + "application:" + application + "\n" + "distinctId:" + distinctId + "\n" + "configFileName:" + configFileName + "\n" + "enablePresetEvents:" + enablePresetEvents, null, true)
        if (initialized) {
            wLogD("已完成日志SDK初始化 channelId:" + validChannelId, null, true)
            return
        }

        // 读取配置文件
        val config = ClientConfigUtils.getClientConfig(application, configFileName)
        // A missing file or any empty required field makes init return silently, leaving the
        // channel unregistered, so later calls for it find no controls.
        if (config == null || TextUtils.isEmpty(config.agent_uri) || TextUtils.isEmpty(config.aes_id) ||
            TextUtils.isEmpty(config.aes_secret) || TextUtils.isEmpty(config.aes_key)
        ) {
            return
        }
        // The elvis fallbacks only satisfy nullability, because the check above has already
        // rejected null or empty values.
        val baseUrl = config.agent_uri ?: ""
        val secretId = config.aes_id ?: ""
        val aesKey = config.aes_key ?: ""
        val aesSecret = config.aes_secret ?: ""

        // The config's aes_key is passed in the appSecret slot of the explicit-credential
        // overload.
        initChannel(application, validChannelId, baseUrl, secretId, aesKey, aesSecret, distinctId, enablePresetEvents)
    }

    /**
     * 初始化自定义日志渠道。appSecret由config文件的aes_key读取，重复initChannel会被忽略。
     */
    fun initReportChannel(application: Application, channelId: String, distinctId: String, configFileName: String? = null) {
        initChannel(application, channelId, distinctId, configFileName)
    }

    /**
     * 初始化自定义日志渠道。appSecret由config文件的aes_key读取，重复initChannel会被忽略。
     */
    fun initReportChannel(application: Application, channelId: String, distinctId: String, configFileName: String? = null, enablePresetEvents: Boolean) {
        initChannel(application, channelId, distinctId, configFileName, enablePresetEvents)
    }

    /**
     * 初始化Star内置日志渠道，不开启预置事件。
     */
    fun initStarInnerSdkChannel(application: Application, channelId: StarInnerSdkChannelId) {
        // The empty distinctId makes the explicit path fall back to the device id, and preset
        // events stay off for inner channels.
        initChannel(application, channelId.channelId, "", channelId.configFileName, false)
    }

    /**
     * 初始化
     *  @param application    Application(*必须)
     *  @param baseUrl 基础URL（*必须）
     *  @param secretId secretId
     *  @param appSecret appSecret
     *  @param aesSecret aesSecret
     *  @param distinctId 区分用户唯一标识（为空则取设备ID）
     */
    fun init(application: Application, baseUrl: String, secretId: String, appSecret: String, aesSecret: String, distinctId: String) {
        // Builds the default channel from explicit credentials, skipping the config file.
        initChannel(application, "default", baseUrl, secretId, appSecret, aesSecret, distinctId)
    }

    /**
     * 以指定channelId初始化自定义统计通道
     */
    @Synchronized
    private fun initChannel(application: Application, channelId: String, baseUrl: String, secretId: String, appSecret: String, aesSecret: String, distinctId: String?) {
        val validChannelId = resolveValidChannelKey(channelId) ?: return
        initChannel(application, validChannelId, baseUrl, secretId, appSecret, aesSecret, distinctId, validChannelId == "default")
    }

    @Synchronized
    private fun initChannel(application: Application, channelId: String, baseUrl: String, secretId: String, appSecret: String, aesSecret: String, distinctId: String?, enablePresetEvents: Boolean) {
        val validChannelId = resolveValidChannelKey(channelId) ?: return
        // The device id is read even when a distinctId is given, because it is also stored in the
        // config.
        val deviceId = DeviceUtils.getDeviceId(application)
        // An empty or null distinctId is replaced by the device id, for example "" becomes the
        // value of DeviceUtils.getDeviceId.
        val resolvedDistinctId = if (TextUtils.isEmpty(distinctId)) deviceId else distinctId
        val config = ReportChannelConfig(validChannelId, baseUrl, secretId, appSecret, aesSecret, resolvedDistinctId!!, enablePresetEvents, sharedAccountId, sharedRoleId, sharedServerId, deviceId)
        // On a repeat init, an identical config is logged and ignored and a different one is
        // logged as an error. In both cases the first registration stays.
        val existedConfig = channelConfigs[validChannelId]
        if (existedConfig != null) {
            if (existedConfig.hasSameInitConfig(config)) {
                wLogD("已完成日志SDK初始化 channelId:" + validChannelId + "，忽略重复初始化", null, true)
            } else {
                wLogE("同一个channelId不允许使用不同配置重复初始化 channelId:" + validChannelId, null, true)
            }
            return
        }

        mContext = application
        // Only the default channel pushes its values into the legacy globals and sets
        // ApiConstant.BASE_URL from the normalized base URL.
        if (config.isDefaultChannel) {
            isInit = true
            config.applyToLegacyGlobals()
            ApiConstant.BASE_URL = config.normalizedBaseUrl
        }

        // 初始化继承Application生命周期应用
        StarDataApplication.init(application)
        initControls(application, config)
    }

    /*---------------------BH开放调用的工具方法-使用-start----------*/
    /**
     * 设置用户信息
     * @param accountId 用户账号
     * @param roleId    用户角色id
     * @param serverId  用户服务器id
     */
    fun setAccountInfo(accountId: String? = null, roleId: String? = null, serverId: String? = null) {
        setAccountInfo("default", accountId, roleId, serverId)
    }

    /**
     * 通知所有已初始化的上报通道更新公共账号信息。第一个参数仅用于日志定位。
     */
    @Synchronized
    fun setAccountInfo(channelId: String, accountId: String? = null, roleId: String? = null, serverId: String? = null) {
        // The channel id only labels the log, because the ids below are written to every
        // registered channel.
        val fromChannelId = channelId.ifEmpty { "default" }
        wLogD("更新共享账号信息 fromChannelId:" + fromChannelId + " accountId：" + accountId + "     roleId:" + roleId)
        sharedAccountId = accountId
        sharedRoleId = roleId
        sharedServerId = serverId
        MConstant.ACCOUNT_ID = accountId
        MConstant.ROLE_ID = roleId
        MConstant.SERVER_ID = serverId
        // Configs are updated in place, and only the default one also refreshes the legacy
        // globals.
        for (config in channelConfigs.values) {
            config.accountId = accountId
            config.roleId = roleId
            config.serverId = serverId
            if (config.isDefaultChannel) {
                config.applyToLegacyGlobals()
            }
        }
        for (dataControls in channelControls.values) {
            dataControls.screenTouchEvent?.updateAccountInfo()
        }
    }

    /**
     * 共享账号信息适用于所有上报通道，等同于#setAccountInfo调用
     */
    fun setReportChannelAccountInfo(channelId: String, accountId: String? = null, roleId: String? = null, serverId: String? = null) {
        setAccountInfo(channelId, accountId, roleId, serverId)
    }

    /**
     * 设置绑定用户信息
     * @param openId      	第三方账号id
     * @param openIdType    	第三方渠道类型
     * @param email    邮箱
     */
    fun setBindInfo(openId: String? = null, openIdType: String? = null, email: String? = null) {
        setBindInfo("default", openId, openIdType, email)
    }

    /**
     * 设置绑定用户信息，仅按channelId分发#setBindInfo调用
     */
    fun setBindInfo(channelId: String, openId: String? = null, openIdType: String? = null, email: String? = null) {
        val fromChannelId = channelId.ifEmpty { "default" }
        // The key is not run through resolveValidChannelKey, so an unknown or invalid id finds no
        // entry and the call is skipped without error.
        channelControls[fromChannelId]?.deviceMsgEvent(openId, openIdType, email)
    }

    /**
     * 设置绑定用户信息，仅按channelId分发#setBindInfo调用
     */
    fun setReportChannelBindInfo(channelId: String, openId: String? = null, openIdType: String? = null, email: String? = null) {
        setBindInfo(channelId, openId, openIdType, email)
    }

    /**
     * 只带事件名称的事件上报
     * @param eventName 事件名称
     */
    fun reportEventData(eventName: String, eventValue: String? = null) {
        reportEventData("default", eventName, eventValue)
    }

    /**
     * 带事件名称和JSON数据的事件上报，仅按channelId分发#reportEventData调用
     */
    fun reportEventData(channelId: String, eventName: String, eventValue: String? = null) {
        val fromChannelId = channelId.ifEmpty { "default" }
        // Events for a channel that is not yet initialized are dropped, not queued.
        channelControls[fromChannelId]?.customEvent(eventName, eventValue)
    }

    /**
     * 带事件名称和JSON数据的事件上报，仅按channelId分发#reportEventData调用
     */
    fun reportChannelEventData(channelId: String, eventName: String, eventValue: String? = null) {
        reportEventData(channelId, eventName, eventValue)
    }

    /**
     * Star内置日志渠道的事件上报入口。channelId必须通过StarInnerSdkChannelId枚举传入。
     */
    fun reportStarInnerSdkChannelEventData(channelId: StarInnerSdkChannelId, eventName: String, eventValue: String? = null) {
        reportEventData(channelId.channelId, eventName, eventValue)
    }

    /**
     * 用户属性上报
     * @param properties      用户属性json串
     */
    fun reportUserEvent(properties: String? = null) {
        reportUserEvent("default", properties)
    }

    /**
     * 指定渠道的用户属性上报，仅按channelId分发#reportUserEvent调用
     */
    fun reportUserEvent(channelId: String, properties: String? = null) {
        val fromChannelId = channelId.ifEmpty { "default" }
        // Uses the same lookup as reportEventData, so an uninitialized channel ignores the
        // properties.
        channelControls[fromChannelId]?.userEvent(properties)
    }

    /**
     * 指定渠道的用户属性上报，仅按channelId分发#reportUserEvent调用
     */
    fun reportChannelUserEvent(channelId: String, properties: String? = null) {
        reportUserEvent(channelId, properties)
    }

    /**
     * 设置事件队列最大容量
     */
    fun setMaxNum(maxNum: Int) {
        setMaxNum("default", maxNum)
    }

    /**
     * 设置指定渠道的事件队列最大容量，仅按channelId分发#setMaxNum调用
     */
    fun setMaxNum(channelId: String, maxNum: Int) {
        val fromChannelId = channelId.ifEmpty { "default" }
        // The capacity is applied only to controls that already exist, and a channel registered
        // later does not get it.
        channelControls[fromChannelId]?.maxNum = maxNum
    }

    /**
     * 设置指定渠道的事件队列最大容量，仅按channelId分发#setMaxNum调用
     */
    fun setReportChannelMaxNum(channelId: String, maxNum: Int) {
        setMaxNum(channelId, maxNum)
    }

    /**
     * 创建并登记通道的控制类
     */
    private fun initControls(mApplication: Application, config: ReportChannelConfig) {
        val dataControls = DataControls(mApplication, config)
        // The config is stored before the controls, and both use config.channelId, the already
        // validated key.
        channelConfigs[config.channelId] = config
        channelControls[config.channelId] = dataControls
        if (config.isDefaultChannel) {
            controls = dataControls
        }
    }

    /**
     * 应用前后台监听
     */
    fun applicationState(state: Int) {
        // A state of 1 means foreground, and any other value is treated as background.
        if (state == 1) { //打开
            if (backgroundTime != null) {
                try {
                    val currentTime = System.currentTimeMillis()
                    // Integer division gives whole seconds, for example backgrounded at 10_000 ms
                    // and resumed at 12_500 ms gives 2.
                    val backgroundDuration = (currentTime - backgroundTime!!) / 1000
                    wLogD("进入前台 --后台停留时长 backgroundDuration：$backgroundDuration")
                    // After 500 ms, iterates the channels registered at that time, not at the time
                    // of posting.
                    handler.postDelayed({
                        for (dataControls in channelControls.values) {
                            dataControls.appStartEvent(backgroundDuration)
                        }
                    }, 500)
                } catch (e: Exception) {
                    wLogE("applicationState执行异常：$e", null, true)
                }
            }
        } else { // 后台
            backgroundTime = System.currentTimeMillis()
            wLogD("进入后台 backgroundTime：$backgroundTime")
        }
    }


    /**
     * 接收 intent
     *
     * @param intent intent
     */
    fun onNewIntent(intent: Intent?) {
        wLogD("日志-SDK-onNewIntent———$intent")
        // An intent delivered to an existing activity is handled like a creation with source 1.
        onActivityCreated(1, intent)
    }

    /**
     * 应用被创建监听
     */
    fun onActivityCreated(source: Int, intent: Intent?) {
        wLogD("应用被创建($source)：" + intent?.action + ">>>>" + intent?.data.toString())
        try {
            // Only launcher ACTION_MAIN intents are skipped. A null intent also passes this test,
            // which produces {"url":"null","data":{}}.
            if (Intent.ACTION_MAIN != intent?.action) {
                val uri = intent?.data
                val keySet = uri?.queryParameterNames

                val jSonObject = JSONObject()
                if (keySet?.isNotEmpty() == true) {
                    for (key in keySet) {
                        jSonObject.put(key, uri?.getQueryParameter(key))
                    }
                }
                val result = "{\"url\":\"$uri\",\"data\":$jSonObject}"
                // Only channels registered at this point receive the start reason.
                for (dataControls in channelControls.values) {
                    dataControls.startReason = result
                }
                wLogD("外部应用打开并获取到对应的参数：$result")
            }
        } catch (e: Exception) {
            // Also catches the UnsupportedOperationException that queryParameterNames throws for
            // opaque URIs such as mailto:.
            wLogE("外部应用打开事件异常：$e", null, true)
        }
    }

    /**
     * 应用被销毁监听
     */
    fun onActivityDestroyed() {
        // Each registered channel is told the app quit, in map iteration order.
        for (dataControls in channelControls.values) {
            dataControls.appQuit()
        }
    }


    /**
     * 退出应用【主动崩溃上报】
     * @param msg 崩溃信息
     */
    fun appCollapse(msg: String?) {
        // The same message is passed to every registered channel.
        for (dataControls in channelControls.values) {
            dataControls.appCollapse(msg)
        }
    }

    /*---------------------BH开放调用的工具方法-结束----------*/
    /**
     * 触屏事件
     */
    fun dispatchTouchEvent(event: MotionEvent?) {
        for (dataControls in channelControls.values) {
            // Channels whose screenTouchEvent is null are skipped.
            dataControls.screenTouchEvent?.dispatchTouchEvent(event)
        }
    }

    /**
     * 是否打印日志
     */
    fun isShowLog(isShow: Boolean = false) {
        wLogD("日志-SDK-isShowLog———$isShow", null, true)
        // A process-wide flag shared by all channels, and calling with no argument turns logging
        // off.
        MConstant.deBug = isShow
    }

    /**
     * 获取本地链路id
     */
    fun getTraceId(context: Context): String {
        // Delegates directly to StarDeviceIdManager, and no channel needs to be initialized.
        return StarDeviceIdManager.getTraceId(context)
    }

    /**
     * 获取设备id
     */
    fun getDeviceId(context: Context): String {
        // Returns the same device id that init uses when distinctId is empty.
        return DeviceUtils.getDeviceId(context)
    }
}
