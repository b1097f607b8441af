/*
 * Collects analytics events for one reporting channel, stores each in a local SQLite queue and
 * sends it to the server, deleting the stored row only after a success code. On creation it loads
 * per-event collection limits from the server, syncs time, then reports the preset install, start
 * and device events; public methods add custom, user-property, quit and crash events. A single
 * event goes through whetherToReport, saveReportData and NetWorkApi.eventReport, and the response
 * handler either deletes the row or arms a one-shot retry that resends all stored rows in batches
 * of maxNum. reportIngMap holds uids whose single send is still pending, so a batch resend skips
 * them.
 */
package com.star.sdk.data.controls

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.star.sdk.data.bean.DataReportBean
import com.star.sdk.data.bean.DeviceMsgBean
import com.star.sdk.data.bean.EventBean
import com.star.sdk.data.bean.EventConfigBean
import com.star.sdk.data.bean.EventPropertiesBean
import com.star.sdk.data.bean.ReportChannelConfig
import com.star.sdk.data.bean.UserEventBean
import com.star.sdk.data.network.ApiConstant
import com.star.sdk.data.network.NetWorkApi
import com.star.sdk.data.network.ThreadPoolManager
import com.star.sdk.data.sqlite.SQLiteDB
import com.star.sdk.data.utils.DeviceUtils
import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.SPUtil
import com.star.sdk.data.utils.TimeManager
import com.star.sdk.data.utils.WCommonUtil
import com.star.sdk.data.utils.WCommonUtil.wLogD as log
import com.star.sdk.data.utils.WCommonUtil.wLogW
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask

/**
 * Each instance serves one ReportChannelConfig: SharedPreferences keys get the channel id appended
 * unless the channel is the default, and the database instance is fetched with the same config.
 */
class DataControls(
    private val context: Context,
    private val reportConfig: ReportChannelConfig,
) {

    private val _gson: Gson by lazy { Gson() }
    /**
     * Delay in milliseconds before the one-shot retry resends stored events; the task does not
     * repeat, and each failed response schedules it again.
     */
    private val postDelayed: Long = 60000 //定时器间隔
    /**
     * Non-null while a retry is scheduled; init and getEventConfig start an immediate resend only
     * when it is null, and a successful batch response cancels it.
     */
    private var timer: Timer? = null
    private val startTime: Long = System.currentTimeMillis()
    //事件配置
    private var listEventConfig: ArrayList<EventConfigBean>? = null//事件配置
    private val sdf: SimpleDateFormat by lazy { SimpleDateFormat("yyyyMMdd") }
    /**
     * Batch size for resending stored rows, replaced by the server value from the event-config
     * response when that value is non-null; it must stay positive because chunked rejects sizes
     * below 1.
     */
    var maxNum: Int = 50
    /**
     * Holds the uid of each single event whose send is still pending; queryLocalEventRecords skips
     * these uids. An entry is removed on a failed response, or on success once its row was
     * deleted; access is guarded by this object's monitor.
     */
    private val reportIngMap = HashMap<String, Boolean>()//正在上报的事件
    /**
     * Created only when the server config enables st_app_screen_touch; stays null otherwise.
     */
    var screenTouchEvent: ScreenTouchEventControls? = null
    /**
     * Read by the next appStartEvent and then cleared, so each reason is reported at most once.
     */
    var startReason: String? = null //启动原因
    init {
        // 初始化设备ID
        reportConfig.deviceId = DeviceUtils.getDeviceId(context)
        // 兼容默认渠道
        if (reportConfig.isDefaultChannel) {
            reportConfig.applyToLegacyGlobals()
        }

        init()
    }

    /**
     * Every database step goes through safe calls, so a null instance skips it.
     */
    private fun sqliteDB(): SQLiteDB? = SQLiteDB.getInstance(context, reportConfig)

    /**
     * The default channel keeps the bare key; any other channel gets "_" plus its channelId
     * appended, e.g. st_app_install with channel id abc becomes st_app_install_abc.
     */
    private fun channelSpKey(key: String): String {
        return if (reportConfig.isDefaultChannel) key else "${key}_${reportConfig.channelId}"
    }

    private fun init(){
        // With preset events off, no event config is fetched, so listEventConfig stays null and
        // whetherToReport lets only names not starting with "st_" through; stored rows are resent
        // once time sync finishes.
        if (!reportConfig.enablePresetEvents) {
            WCommonUtil.wLogD("channelId:${reportConfig.channelId} 已关闭预置事件自动上报，跳过事件配置接口")
            NetWorkApi.syncTime(reportConfig) {
                if (timer == null) {
                    queryLocalEventRecords()
                }
            }
            return
        }
        //获取事件配置
        getEventConfig()
    }

    private fun getEventConfig() {
        NetWorkApi.getEventConfig(reportConfig) { max, list ->
            if (max != null) maxNum = max
            // Starts empty and receives only configs whose status is true, so an event missing
            // from the server list or disabled there falls to the name-prefix rule in
            // whetherToReport.
            listEventConfig = ArrayList()
            // Config statuses are built and preset events reported only after time sync, since
            // getCurrentDate counts days from TimeManager's real time.
            NetWorkApi.syncTime(reportConfig) {
                list?.forEach {
                    initEventStatus(it)
                }
                appInstallEvent()
                appStartEvent()
                deviceMsgEvent()//设备信息
            }

            //查询本地数据
            if (timer == null) {
                // This resend is started outside the sync callback, so it can run before or after
                // the preset events above are queued.
                queryLocalEventRecords()
            }
        }
    }

    /** 初始化事件状态，包含天数和数量 */
    private fun initEventStatus(configBean: EventConfigBean) {
        // Reconciles one server config with the copy stored under its per-identity configId: a new
        // config is saved with zeroed counters; one whose interval and collection_limit match
        // keeps the stored counters if isCanCollect still allows today; a changed one restarts
        // starDate and clickRnk but carries over totalClickRnk.
        var eventConfigBean = configBean
        if (!reportConfig.enablePresetEvents) return
        if (eventConfigBean.status == true) {
            //查询本地事件配置
            if ("st_app_screen_touch" == eventConfigBean.event) {
                // The screen-touch event gets its own controller, yet it is still added to
                // listEventConfig below, so whetherToReport counts it too.
                screenTouchEvent = ScreenTouchEventControls(context, eventConfigBean, reportConfig)
            } else {
                val configId = eventConfigBean.getConfigId(reportConfig.identityUid())
                var localEventConfig: EventConfigBean? = sqliteDB()?.queryEventConfig(configId)
                log("查询到的配置信息（$configId）：${_gson.toJson(localEventConfig)}")

                if (localEventConfig == null) {
                    eventConfigBean.starDate = null
                    eventConfigBean.clickRnk = 0
                    eventConfigBean.totalClickRnk = 0
                    sqliteDB()?.saveEventConfig(eventConfigBean)
                } else {

                    if (localEventConfig.interval == eventConfigBean.interval && localEventConfig.collection_limit == eventConfigBean.collection_limit) {

                        // The stored copy replaces the server bean so its starDate and click
                        // counts continue; status is forced true because the stored row may hold
                        // false.
                        if (localEventConfig.isCanCollect(getCurrentDate())) {
                            localEventConfig.status = true
                            eventConfigBean = localEventConfig
                        } else {
                            // The event stays listed with status false, so whetherToReport rejects
                            // it for the rest of this run without recounting.
                            eventConfigBean.status = false
                        }

                    } else {
                        eventConfigBean.starDate = null
                        eventConfigBean.clickRnk = 0
                        eventConfigBean.totalClickRnk = localEventConfig.totalClickRnk
                        sqliteDB()?.updateEventConfig(eventConfigBean)
                    }
                }

            }
            listEventConfig?.add(eventConfigBean)

        }
    }

    /** 获取当前日期 */
    private fun getCurrentDate(): Long {
        // yyyyMMdd parsed to a Long, so day values compare numerically in calendar order and fit
        // in starDate.
        return sdf.format(TimeManager.getRealTime()).toLong()
    }

    /** 自定义事件 */
    @Synchronized
    fun customEvent(eventName: String, eventValue: String? = null) {
        log("自定义事件 eventName：$eventName\neventValue:$eventValue")
        // Names starting with "st_" are reserved for preset events and dropped silently, as are
        // empty names.
        if (TextUtils.isEmpty(eventName) || eventName.startsWith("st_")) return
        try {
            var valueObject: Any? = eventValue
            if (!TextUtils.isEmpty(eventValue)) {
                // A value starting with "{" becomes a Gson JsonObject, one starting with "[" a
                // List, and anything else stays the raw string; malformed JSON throws into the
                // catch below, so the event is neither stored nor sent.
                valueObject = if (eventValue?.startsWith("{") == true)
                    _gson.fromJson(eventValue, JsonObject::class.java)
                else if (eventValue?.startsWith("[") == true) {
                    val type: Type = object : TypeToken<List<Any>>() {}.type
                    _gson.fromJson(eventValue, type)
                }
                else eventValue
            }

            val eventBean = EventBean(
                st_event_name = eventName,
                st_custom_properties = valueObject
            ).init(context).applyReportConfig(reportConfig)
            eventReport(eventBean)
        } catch (e: Exception) {
            e.printStackTrace()
            log("(上报异常)自定义事件 eventName：$eventName\neventValue:$eventValue\nerror:${e.message}")
        }
    }

    /** 自定义-用户属性事件 */
    fun userEvent(eventValue: String? = null) {
        log("（${reportConfig.roleId}）用户属性事件eventValue:$eventValue")
        // User-property events require roleId; without it nothing is stored or sent.
        if (TextUtils.isEmpty(reportConfig.roleId)) {
            wLogW("上报用户属性事件必须先设置账号信息")
            return
        }
        var valueObject: Any? = eventValue
        try {
            if (!TextUtils.isEmpty(eventValue)) {
                valueObject = if (eventValue?.startsWith("{") == true)
                    _gson.fromJson(eventValue, JsonObject::class.java)
                else if (eventValue?.startsWith("[") == true) {
                    val type: Type = object : TypeToken<List<Any>>() {}.type
                    _gson.fromJson(eventValue, type)
                }
                else eventValue
            }
            val userEventBean = UserEventBean(
                properties = valueObject
            ).applyReportConfig(reportConfig)
            userEventReport(userEventBean)
        } catch (e: Exception) {
            e.printStackTrace()
            log("(上报异常)用户属性事件eventValue:$eventValue\nerror:${e.message}")
        }
    }

    /** 用户属性事件上报 */
    private fun userEventReport(userEventBean: UserEventBean) {
        val dataStr = _gson.toJson(userEventBean)
        log("事件-用户属性事件-准备上报 dataStr:$dataStr")
        val dataBean = DataReportBean(dataStr)

        // Unlike eventReport there is no whetherToReport check and no reportIngMap entry, so
        // queryAllUserEventData can pick up this row while its send is still pending.
        saveReportData(dataBean, isUserEvent = true)
        NetWorkApi.eventReport(reportConfig, dataBean, true) { code, msg ->
            processEventReportResults(code, dataBean.uid, isUserEvent = true)
        }
    }

    /** 应用安装事件-只上传一次 */
    private fun appInstallEvent() {
        if (!reportConfig.enablePresetEvents) return
        val updateTime = WCommonUtil.getAppLastUpdateTime(context)//apk文件的最后更新时间

        // The update time is saved only in the success handler, so the install event is queued on
        // every start until one report succeeds, and again whenever this time differs from the
        // saved one.
        if (updateTime != SPUtil.getSpLong(context, channelSpKey("st_app_install"))) {//判断是否本地保存的时间与其相同
            val eventBean =
                EventBean(st_event_name = "st_app_install")
                    .init(context).applyReportConfig(reportConfig)
            eventReport(eventBean)
        }
    }

    /** APP启动事件 */
    fun appStartEvent(backgroundDuration: Long? = null) {
        if (!reportConfig.enablePresetEvents) return
        // A non-null backgroundDuration marks a return from background (resume true); the first
        // start from getEventConfig passes none.
        val resume = backgroundDuration != null
        val eventPropertiesBean =
            EventPropertiesBean("st_app_start", resume, this.startReason, backgroundDuration)
            .initData(context).applyReportConfig(reportConfig)

        eventReport(eventPropertiesBean)
        this.startReason = null

    }

    /** APP-退出事件 */
    fun appQuit() {
        // The retry is cancelled before the preset check, so it stops even when preset events are
        // disabled.
        stopTimer()
        if (!reportConfig.enablePresetEvents) return
        // Whole seconds since this instance was created, e.g. 90500 ms gives 90.
        val onlineTimes = (System.currentTimeMillis() - startTime) / 1000
        log("退出APP--onlineTime：$onlineTimes")
        val eventPropertiesBean =
            EventPropertiesBean(st_event_name = "st_app_end", st_properties_online_times = onlineTimes)
                .initData(context).applyReportConfig(reportConfig)

        eventReport(eventPropertiesBean)
    }

    /** APP-崩溃事件 */
    fun appCollapse(msg: String?) {
        if (!reportConfig.enablePresetEvents) return
        val eventPropertiesBean = EventPropertiesBean(st_event_name = "st_app_crash", st_properties_crash_msg = msg)
            .initData(context).applyReportConfig(reportConfig)

        eventReport(eventPropertiesBean)
    }

    /** 设备信息上报 */
    fun deviceMsgEvent(
        openId: String? = null,
        openIdType: String? = null,
        email: String? = null,
    ) {

        if (!reportConfig.enablePresetEvents) return

        val sbBean = DeviceMsgBean(open_id = openId, open_id_type = openIdType, email = email)
            .initInfo(context).applyReportConfig(reportConfig)
        eventReport(sbBean)
    }


    /** 查询上报没成功的事件 */
    private fun queryLocalEventRecords() {
        // On the IO pool, single-event rows not in flight are sent in chunks of maxNum, then
        // user-property rows the same way; each chunk's response goes to the list overload of
        // processEventReportResults.
        ThreadPoolManager.executeIO {
            //查询本地数据
            val allData = sqliteDB()?.queryAllEventData(false)
            // Reads reportIngMap under the same lock that eventReport and the response handlers
            // use.
            val listData = synchronized(this@DataControls) { allData?.filter { reportIngMap[it.uid] == null } }
            if (MConstant.isDeBug()) {
                val totalSize = allData?.size ?: 0
                val filterResultSize = listData?.size

                val isMultReport = (totalSize - (filterResultSize ?: 0)) > 0//是否有重复上报的数据
                log("(maxNum:$maxNum)>>批量上传\ntotalSize：$totalSize\nfilterResultSize:$filterResultSize\n是否存在重复上报的数据：$isMultReport")
            }

            // For example 120 rows with maxNum 50 produce three requests of 50, 50 and 20 rows.
            listData?.chunked(maxNum)?.forEach { list ->
                if (list.isNotEmpty()) {
                    val json = _gson.toJson(list)

                    log("查询本地事件记录结果(size:${list.size})：$json")
                    NetWorkApi.eventReport(reportConfig, json) { code, msg ->
                        log("收到多事件响应 code:$code----msg:$msg")
                        processEventReportResults(code, list, false)
                    }
                }
            }
            queryAllUserEventData()
        }
    }

    /** 查询未上报的用户属性事件 */
    private fun queryAllUserEventData() {
        // User-property rows are not filtered against reportIngMap.
        val listData = sqliteDB()?.queryAllEventData(true) ?: return
        listData.chunked(maxNum).forEach { list ->
            if (list.isNotEmpty()) {
                val json = _gson.toJson(list)
                log("查询本地用户属性事件记录结果(size:${list.size})：$json")
                NetWorkApi.eventReport(reportConfig, json, true) { code, msg ->
                    log("收到用户属性多事件响应 code:$code----msg:$msg")
                    processEventReportResults(code, list, isUserEvent = true)
                }
            }
        }
    }

    /** 上报事件处理 */
    private fun eventReport(eventBean: EventBean) {
        val eventName = eventBean.st_event_name
        // whetherToReport also increments and persists the counters of a configured event, so each
        // call counts toward its limit.
        val isCanUpdate = whetherToReport(eventName)
        log("($eventName) 事件是否允许上报：$isCanUpdate")
        if (!isCanUpdate) return

        val dataStr = _gson.toJson(eventBean)
        val dataBean = DataReportBean(dataStr)

        val uid = dataBean.uid
        log("事件-eventName：$eventName 准备上报 dataStr:$dataStr---\nuid:${uid}")
        // 保存到数据库
        saveReportData(dataBean)
        // Marks the uid in flight so resends skip this row until its response arrives; the save
        // above runs on the DB pool, so the row may be written after this line.
        synchronized(this) { reportIngMap[uid] = false }

        // 上传到服务器
        NetWorkApi.eventReport(reportConfig, dataBean) { code, msg ->
            processEventReportResults(code, dataBean.uid, eventName)
        }
    }


    /**
     * 判断是否上报
     * @param eventName 事件名称
     * @return {@link Boolean#true} 允许上报；{@link Boolean#false} 禁止上报
     */
    private fun whetherToReport(eventName: String): Boolean {
        // For a listed event: a status other than true blocks it; otherwise both counters rise by
        // one, starDate is set to today on first use, isCanCollect sets the new status and the
        // config is written back, e.g. clickRnk 4 becomes 5 before the check.
        if (listEventConfig != null && listEventConfig!!.any { eventName == it.event }) {
            val eventConfigBean =
                this.listEventConfig?.firstOrNull { eventName == it.event } ?: return true

            if (eventConfigBean.status != true) return false

            eventConfigBean.clickRnk = (eventConfigBean.clickRnk ?: 0L) + 1L
            eventConfigBean.totalClickRnk = (eventConfigBean.totalClickRnk ?: 0L) + 1L
            val date = getCurrentDate()
            if (eventConfigBean.starDate == null || eventConfigBean.starDate == 0L) {
                eventConfigBean.starDate = date
            }
            eventConfigBean.status = eventConfigBean.isCanCollect(date)
            log("（$eventName）事件更新》》status:${eventConfigBean.status}>>clickRnk：${eventConfigBean.clickRnk}>>>totalClickRnk:${eventConfigBean.totalClickRnk}")
            sqliteDB()?.updateEventConfig(eventConfigBean)
            // Status is recomputed after counting, so the call that reaches the limit is itself
            // rejected when isCanCollect returns false.
            return eventConfigBean.status ?: true
        } else {
            // Events without an enabled config pass only when their name lacks the "st_" prefix,
            // so preset events are dropped until their config is listed.
            return !eventName.startsWith("st_")
        }
    }

    /** 保存上报数据 */
    private fun saveReportData(dataBean: DataReportBean, isUserEvent: Boolean = false) {
        // Runs on the DB pool, so the caller's network send can start before the row is written.
        ThreadPoolManager.executeDB {
            val result = sqliteDB()?.saveEventDataInfo(dataBean, isUserEvent)
            log("数据保存结果返回：$result")
        }
    }

    @Synchronized
    private fun processEventReportResults(code: Int?, list: List<DataReportBean>, isUserEvent: Boolean = false) {

        // A failed batch only arms the retry; its rows stay stored and were never marked in
        // reportIngMap, so the next resend includes them again.
        if (!ApiConstant.isSuccess(code)) {
            startTimer()
            return
        }
        //上报成功后停止定时器
        if (timer != null) stopTimer()
        // On success each row is handled as a single response; the event name is read back from
        // the stored JSON so a stored install event still saves its update time, while
        // user-property rows get no name.
        list.forEach {
            val eventName =
                if (isUserEvent) null else _gson.fromJson(
                    it.data,
                    EventBean::class.java
                )?.st_event_name
            processEventReportResults(code, it.uid, eventName, isUserEvent)
        }
    }

    @Synchronized
    private fun processEventReportResults(
        code: Int?,
        uid: String,
        eventName: String? = null,
        isUserEvent: Boolean = false,
    ) {
        try {
            val isSuccess = ApiConstant.isSuccess(code)
            log("(isSuccess:$isSuccess)收到事件响应-eventName:$eventName--code:$code---uid:$uid")
            // A failed single send arms the retry and clears the in-flight flag so the next resend
            // includes the stored row.
            if (!isSuccess) {
                startTimer()
                reportIngMap.remove(uid) //移除上报中的标志
                return
            }
            // 删除上报成功的数据
            val deleteRow: Int? = sqliteDB()?.deleteByContent(uid, isUserEvent)
            log("(isUserEvent:$isUserEvent)(事件名：$eventName)(uid:$uid)数据删除结果:$deleteRow")

            //安装事件上报成功后，保存安装的文件更新时间
            if ("st_app_install" == eventName)
                SPUtil.saveLongToSp(
                    context,
                    channelSpKey("st_app_install"),
                    WCommonUtil.getAppLastUpdateTime(context)
                )

            // The in-flight flag is cleared only when a row was actually deleted.
            if (deleteRow != null && deleteRow > 0) reportIngMap.remove(uid) //移除上报中的标志

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //region 维护定时器
    @Synchronized
    private fun startTimer() {
        try {
            // Any earlier timer is cancelled first, so at most one retry is pending and each
            // failure pushes it back to a full postDelayed from now.
            stopTimer()
            timer = Timer()
            // A one-shot task running queryLocalEventRecords once; only another failure schedules
            // the next attempt.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        queryLocalEventRecords()
                    } catch (e: Exception) {
                        log("定时任务异常：$e")
                        e.printStackTrace()
                    }
                }
            }, postDelayed)
        } catch (e: IllegalStateException) {
            // Timer.schedule() 抛出 IllegalStateException: Timer already cancelled
            // 这通常发生在定时器已被取消后又尝试重新启动
            wLogW("捕获到 IllegalStateException (Timer already cancelled) 异常: ${e.message}")
            e.printStackTrace()
        } catch (e: Exception) {
            // 捕获其他可能的异常
            wLogW("启动定时器时发生未知异常: ${e.message}")
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun stopTimer() {
        // Dropping the reference lets the timer == null checks in init and getEventConfig start an
        // immediate resend.
        timer?.let {
            it.cancel()
            timer = null
        }
    }
    //endregion 维护定时器
}
