package com.star.sdk.data.controls

import android.content.Context
import android.view.MotionEvent
import com.google.gson.Gson
import com.star.sdk.data.bean.DataReportBean
import com.star.sdk.data.bean.EventConfigBean
import com.star.sdk.data.bean.EventScreenTouchBean
import com.star.sdk.data.bean.ReportChannelConfig
import com.star.sdk.data.network.ApiConstant
import com.star.sdk.data.network.NetWorkApi
import com.star.sdk.data.network.ThreadPoolManager
import com.star.sdk.data.sqlite.SQLiteDB
import com.star.sdk.data.utils.TimeManager
import java.text.SimpleDateFormat
import java.util.concurrent.CountDownLatch

/**
 * 屏幕触摸打点（服务器开启 st_app_screen_touch 时创建）：每个触摸事件按序号 clickRnk 存入本地，
 * 一次手势结束（ACTION_UP）后分页上传该身份的记录，上传成功的序号区间从本地删除。
 * 采集数量与周期按事件配置计数，计数按身份（角色id或设备id）保存。
 */
class ScreenTouchEventControls(
    private val context: Context,
    private val eventConfig: EventConfigBean,
    private val reportConfig: ReportChannelConfig,
) {
    private val gson = Gson()
    private val sdf = SimpleDateFormat("yyyyMMdd")
    private val uploadLock = Any()

    init {
        // Loads the counters for the current identity before any touch is counted.
        updateAccountInfo()
    }

    private fun sqliteDB(): SQLiteDB? = SQLiteDB.getInstance(context, reportConfig)

    /**
     * Gives the yyyyMMdd string as a Long, the form used by starDate and isCanCollect. sdf is
     * shared, and every caller holds this instance's lock.
     */
    private fun currentDate(): Long = sdf.format(TimeManager.getRealTime()).toLong()

    /** 账号变更后载入新身份的计数，并上传前后两个身份未上报的记录 */
    fun updateAccountInfo() {
        // Read before loadConfig replaces the key, so records left under the old identity still
        // get uploaded.
        val previousId = eventConfig.eventConfigId
        val configId = loadConfig()
        ThreadPoolManager.executeIO {
            // distinct avoids uploading the same key twice when the identity did not change.
            listOfNotNull(previousId, configId).distinct().forEach { upload(it) }
        }
    }

    /** 与 DataControls.initEventStatus 同样：配置未变时沿用本地计数，变了则重新计数 */
    @Synchronized
    private fun loadConfig(): String {
        val configId = eventConfig.getConfigId(reportConfig.identityUid())
        val local = sqliteDB()?.queryEventConfig(configId)
        // A changed interval or limit from the server restarts the period count. The lifetime
        // total is kept.
        if (local != null && local.interval == eventConfig.interval && local.collection_limit == eventConfig.collection_limit) {
            eventConfig.starDate = local.starDate
            eventConfig.clickRnk = local.clickRnk
            eventConfig.totalClickRnk = local.totalClickRnk
        } else {
            eventConfig.starDate = null
            eventConfig.clickRnk = 0
            eventConfig.totalClickRnk = local?.totalClickRnk ?: 0
            if (local == null) sqliteDB()?.saveEventConfig(eventConfig) else sqliteDB()?.updateEventConfig(eventConfig)
        }
        // Status is derived from the loaded counters, so an exhausted limit stays off after a
        // restart.
        eventConfig.status = eventConfig.isCanCollect(currentDate())
        return configId
    }

    @Synchronized
    fun dispatchTouchEvent(event: MotionEvent?) {
        // Touches are ignored while collection is off, and while status is still null.
        if (event == null || eventConfig.status != true) return
        val rank = (eventConfig.clickRnk ?: 0L) + 1L
        eventConfig.clickRnk = rank
        eventConfig.totalClickRnk = (eventConfig.totalClickRnk ?: 0L) + 1L
        val date = currentDate()
        // The first collected touch starts the period.
        if (eventConfig.starDate == null || eventConfig.starDate == 0L) eventConfig.starDate = date
        // The touch that pushes clickRnk past the limit turns status off. That touch is not saved,
        // but the counters are.
        eventConfig.status = eventConfig.isCanCollect(date)
        // The copy fixes these values for the background write while later touches keep changing
        // eventConfig.
        val config = eventConfig.copy()
        if (config.status != true) {
            ThreadPoolManager.executeDB { sqliteDB()?.updateEventConfig(config) }
            return
        }
        val data = gson.toJson(
            EventScreenTouchBean(st_interval = config.interval, st_collection_limit = config.collection_limit, st_click_rnk = rank)
                .init(context, event, reportConfig)
        )
        // Read now, since the MotionEvent may be recycled after dispatch.
        val gestureEnd = event.actionMasked == MotionEvent.ACTION_UP
        // The single DB thread keeps saves and counter updates in touch order. The upload is
        // queued only after this touch's row is written.
        ThreadPoolManager.executeDB {
            sqliteDB()?.saveEventScreenTouch(DataReportBean(data, clickRnk = rank), rank, config.eventConfigId!!)
            sqliteDB()?.updateEventConfig(config)
            if (gestureEnd) ThreadPoolManager.executeIO { upload(config.eventConfigId!!) }
        }
    }

    /**
     * 逐页上传，读完所有分页后再删除成功的区间，以免删除使后续分页的偏移错位。
     * 上传依次进行，后一次只读到前一次没有删掉的记录。
     */
    private fun upload(configId: String) = synchronized(uploadLock) {
        val sent = ArrayList<List<DataReportBean>>()
        // Each page blocks until its response arrives, so pages are sent one at a time.
        sqliteDB()?.queryAllWithPaging(configId) { page ->
            val latch = CountDownLatch(1)
            NetWorkApi.eventReport(reportConfig, gson.toJson(page)) { code, _ ->
                if (ApiConstant.isSuccess(code)) sent.add(page)
                latch.countDown()
            }
            latch.await()
        }
        // Deletes the rank range from each sent page's first record to its last.
        sent.forEach { sqliteDB()?.deleteEventScreenTouch(it.first().clickRnk!!, it.last().clickRnk!!, configId) }
    }
}
