package com.star.sdk.data.bean

import java.text.SimpleDateFormat

/**
 * 事件配置。服务器下发 event、status、interval、collection_limit；其余为本地计数：
 * starDate 首次采集日期（yyyyMMdd数字），clickRnk 本周期采集数，totalClickRnk 累计采集数，
 * uid 配置所属身份（角色id或设备id），eventConfigId 本地记录的键。
 */
data class EventConfigBean(
    var event: String? = null,
    var status: Boolean? = null,
    var interval: Int = 0,
    var collection_limit: Long = 0,
    var starDate: Long? = null,
    var clickRnk: Long? = null,
    var totalClickRnk: Long? = null,
    var uid: String? = null,
    var eventConfigId: String? = null,
) {
    /** 按身份生成本地记录的键，并记在 uid 与 eventConfigId 上 */
    fun getConfigId(uid: String? = this.uid): String {
        // Overwrites uid even when called with the default, so the key always matches the stored
        // uid. Example: event "st_app_screen_touch" with uid r1 gives "st_app_screen_touch_r1",
        // and a null uid gives a "_null" suffix.
        this.uid = uid
        return "${event}_$uid".also { eventConfigId = it }
    }

    /**
     * 在 date（yyyyMMdd）是否还可采集：自 starDate 起 interval 天内，且本周期数量不超过 collection_limit；
     * interval 或 collection_limit 不大于0时不作该项限制。
     */
    fun isCanCollect(date: Long): Boolean {
        val start = starDate ?: 0L
        // An unset start date (null or 0) counts as inside the period. With interval 7, days 0
        // through 6 after starDate are allowed and day 7 is not.
        val inPeriod = interval <= 0 || start == 0L || daysBetween(start, date) < interval
        return inPeriod && (collection_limit <= 0 || (clickRnk ?: 0L) <= collection_limit)
    }

    private fun daysBetween(start: Long, end: Long): Long {
        val sdf = SimpleDateFormat("yyyyMMdd")
        // Rounding absorbs the hour gained or lost when a daylight-saving change falls between the
        // two dates.
        return Math.round((sdf.parse(end.toString())!!.time - sdf.parse(start.toString())!!.time) / 86_400_000.0)
    }
}
