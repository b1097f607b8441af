/*
 * Keeps SDK reporting data in SQLite, with one cached SQLiteDB instance per database file name,
 * handed out by the synchronized getInstance overloads. Each instance opens its database once in
 * init; if that fails, db stays null and every method falls back to 0, null or an empty list.
 * Event configs are stored and updated by eventConfigId. Report rows of uid and data go to either
 * the general or the user-event table and are deleted by uid. Screen-touch rows carry a clickRnk
 * and are read back in clickRnk order, either page by page with a memory check before each page or
 * streamed one row at a time, and are deleted by clickRnk range.
 */
package com.star.sdk.data.sqlite

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Debug
import android.text.TextUtils
import com.star.sdk.data.bean.DataReportBean
import com.star.sdk.data.bean.EventConfigBean
import com.star.sdk.data.bean.ReportChannelConfig
import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.WCommonUtil

/**
 * The constructor is private, so instances come only from getInstance, which reuses the cached
 * instance for a name; every caller passing the same dbName shares one connection.
 */
class SQLiteDB private constructor(
    context: Context,
    private val dbName:String // 添加数据库名称参数
) {
    /**
     * Null when opening failed in init; each method checks it and returns 0, null or an empty list
     * instead of throwing.
     */
    private var db: SQLiteDatabase? = null
    private var dbHelper: OpenHelper? = null
    /**
     * Rows per page for queryByPage, so page 2 reads at offset 200 and takes at most 100 rows.
     */
    private val PAGE_SIZE = 100

    init {
        try {
            // 为每个渠道使用不同的数据库文件
            val channelDbName = dbName
            // OpenHelper is built with the requested file name and VERSION; writableDatabase opens
            // or creates the file and throws SQLiteException if it cannot.
            dbHelper = OpenHelper(context.applicationContext, channelDbName, null, VERSION)
            db = dbHelper?.writableDatabase
        } catch (e: SQLiteException) {
            WCommonUtil.wLogE("无法打开或创建数据库。错误: ${e.message}", isAppLog = true)
            // Both references are cleared so the instance is still created but every operation on
            // it becomes a no-op.
            db = null
            dbHelper = null
        }
    }

    companion object {
        /**
         * Holds the instance last returned for DB_NAME by the single-argument getInstance.
         */
        private var sqliteDB: SQLiteDB? = null
        /**
         * The cache is keyed by database file name; an instance whose database failed to open is
         * cached like any other, so later calls for that name do not retry opening.
         */
        private val sqliteDBMap = HashMap<String, SQLiteDB?>()
        const val DB_NAME = "Star_Sdk_Data_Sqlite"
        const val VERSION = 1

        //数据表
        const val TABLE_NAME = "sdk_data_table"//通用
        const val TABLE_USER_EVENT = "sdk_data_table_user_event"//用户行为数据
        const val TABLE_NAME_SCREEN_TOUCH = "sdk_data_table_screen_touch"//屏幕打点数据
        const val TABLE_NAME_EVENT_CONFIG = "sdk_data_table_event_config"//事件配置

        /**
         * Example: with maxMemory 256 MB, paging stops once used heap exceeds about 217.6 MB.
         */
        private const val MAX_JVM_HEAP_USAGE_RATIO = 0.85f // JVM堆内存使用超此比率则停止
        /**
         * Example: with maxMemory 256 MB, paging stops once the native heap exceeds 128 MB.
         */
        private const val MAX_NATIVE_HEAP_TO_JVM_MAX_HEAP_RATIO = 0.50f // Native堆占JVM最大堆超此比率则停止

        /**
         * Always resolves to the shared default file DB_NAME.
         */
        @Synchronized
        fun getInstance(context: Context): SQLiteDB? {
            sqliteDB = getInstance(context, DB_NAME)
            return sqliteDB
        }


        @Synchronized
        fun getInstance(context: Context, config: ReportChannelConfig): SQLiteDB? {
            // The config's databaseName selects a separate database file per channel.
            return getInstance(context, config.databaseName)
        }

        @Synchronized
        fun getInstance(context: Context, dbName: String): SQLiteDB? {
            var db: SQLiteDB?
            try {
                db = sqliteDBMap.get(dbName)
                if (null == db) {
                    db = SQLiteDB(context.getApplicationContext(), dbName)
                }
                sqliteDBMap.put(dbName, db)
            } catch (e: Exception) {
                e.printStackTrace()
                // The put above is skipped when construction throws, so nothing is cached and the
                // next call tries again.
                db = null
            }
            return db
        }


    }

    //****************** 使用SQLite保存事件配置 ******************/
    fun saveEventConfig(bean: EventConfigBean): Long {
        return try {
            var insertId = 0L
            val values = ContentValues().apply {
                // When eventConfigId is null, the value from getConfigId() becomes the lookup key
                // used by queryEventConfig.
                put("eventConfigId", bean.eventConfigId ?: bean.getConfigId())
                put("uid", bean.uid)
                put("event", bean.event)

                // status is stored as 1 or 0; a null status is stored as 0.
                put("status", if (bean.status == true) 1 else 0)
                put("interval", bean.interval)
                put("collectionLimit", bean.collection_limit)
                put("starDate", bean.starDate)
                put("clickRnk", bean.clickRnk)
                put("totalClickRnk", bean.totalClickRnk)
            }
            // SQLiteDatabase.insert returns the new row id or -1 on a constraint failure; 0 here
            // means db was null or an exception was caught.
            insertId = db?.insert(TABLE_NAME_EVENT_CONFIG, null, values) ?: 0L
            insertId
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    //根据eventConfigId查询事件配置
    fun queryEventConfig(eventConfigId: String): EventConfigBean? {
        if (null == db) {
            return null
        }
        WCommonUtil.wLogD("事件配置查询eventConfigId:$eventConfigId")
        val bean = try {
            val cursor = db!!.rawQuery(
                "SELECT * FROM $TABLE_NAME_EVENT_CONFIG WHERE eventConfigId=?",
                arrayOf(eventConfigId)
            )

            // If several rows share the id, only the first one returned is used.
            if (cursor.moveToFirst()) {
                val uid = cursor.getString(cursor.getColumnIndex("uid"))
                val event = cursor.getString(cursor.getColumnIndex("event"))
                val interval = cursor.getInt(cursor.getColumnIndex("interval"))
                val collectionLimit = cursor.getLong(cursor.getColumnIndex("collectionLimit"))
                val starDate = cursor.getLong(cursor.getColumnIndex("starDate"))
                val clickRnk = cursor.getLong(cursor.getColumnIndex("clickRnk"))
                val totalClickRnk = cursor.getLong(cursor.getColumnIndex("totalClickRnk"))
                val status = cursor.getInt(cursor.getColumnIndex("status"))
                // The eventConfigId argument is passed through rather than read back from the row.
                EventConfigBean(
                    event,
                    status == 1,
                    interval,
                    collectionLimit,
                    starDate,
                    clickRnk,
                    totalClickRnk,
                    uid,
                    eventConfigId
                )
            } else {
                null
            }.also {
                // also runs on both the found and not-found branches, so the cursor is closed
                // either way.
                cursor.close() // 确保关闭游标
            }
        } catch (e: Exception) {
            WCommonUtil.wLogE("数据查询失败(eventConfigId:$eventConfigId)e：$e", isAppLog = true)
            null
        }

        return bean
    }

    //更新事件配置
    fun updateEventConfig(bean: EventConfigBean): Int {
        return try {
            val values = ContentValues().apply {
                put("starDate", bean.starDate)
                put("interval", bean.interval)
                put("collectionLimit", bean.collection_limit)
                put("clickRnk", bean.clickRnk)
                put("totalClickRnk", bean.totalClickRnk)
                put("status", if (bean.status == true) 1 else 0)
            }
            // Only the timing, limit, rank and status columns change; uid and event keep their
            // inserted values. The result is the number of rows matched.
            val whereArgs = arrayOf(bean.eventConfigId)
            db?.update(TABLE_NAME_EVENT_CONFIG, values, "eventConfigId=?", whereArgs) ?: 0
        } catch (e: Exception) {
            WCommonUtil.wLogE("更新事件(${bean.event})配置异常：$e", isAppLog = true)
            0
        }
    }

    //****************** 运营数据上报内容*****************
    fun saveEventDataInfo(bean: DataReportBean, isUserEvent: Boolean = false): Long {
        return try {
            var insertId: Long
            val values = ContentValues()
            values.put("uid", bean.uid)
            values.put("data", bean.data)
            // isUserEvent picks TABLE_USER_EVENT; the default false picks TABLE_NAME.
            val tableName = if (!isUserEvent) TABLE_NAME else TABLE_USER_EVENT
            insertId = db?.insert(tableName, null, values) ?: 0
            insertId
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }


    // 按uid删除事件数据，uid为空时不删除
    @Synchronized
    fun deleteByContent(uid: String?, isUserEvent: Boolean = false): Int {
        if (TextUtils.isEmpty(uid)) return 0
        return try {
            val tableName = if (!isUserEvent) TABLE_NAME else TABLE_USER_EVENT
            // Removes every row with that uid and returns how many were deleted.
            db?.delete(tableName, "uid=?", arrayOf(uid)) ?: 0
        } catch (e: Exception) {
            WCommonUtil.wLogE("数据($uid)删除异常e：$e", isAppLog = true)
            0
        }
    }

    //查询所有事件数据
    fun queryAllEventData(isUserEvent: Boolean = false): List<DataReportBean> {
        val dataList = ArrayList<DataReportBean>()
        try {
            if (null == db) {
                return dataList
            }
            val tableName = if (!isUserEvent) TABLE_NAME else TABLE_USER_EVENT
            // Every row is loaded into memory at once; use closes the cursor even if reading
            // throws.
            db!!.rawQuery("SELECT * FROM $tableName", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val uid = cursor.getString(cursor.getColumnIndex("uid"))
                    val data = cursor.getString(cursor.getColumnIndex("data"))
                    val bean = DataReportBean(data, uid)
                    dataList.add(bean)
                }
            }
        } catch (e: Exception) {
            // On failure the rows read before the error are still returned.
            WCommonUtil.wLogE("数据查询失败e：$e", isAppLog = true)
        }

        WCommonUtil.wLogD("（$isUserEvent）查询本地事件存储记录结果dataList：" + dataList.size)
        return dataList
    }

    /**
     * 屏幕事件打点操作
     */
    //插入live事件数据
    fun saveEventScreenTouch(bean: DataReportBean, clickRnk: Long, eventConfigId: String): Long {
        return try {
            val values = ContentValues().apply {
                put("uid", bean.uid)
                put("data", bean.data)
                put("clickRnk", clickRnk)
                put("eventConfigId", eventConfigId)
            }
            // clickRnk later sets the read order and the delete range for these rows.
            db?.insert(TABLE_NAME_SCREEN_TOUCH, null, values) ?: 0
        } catch (e: Exception) {
            WCommonUtil.wLogE("屏幕事件数据保存异常：$e", isAppLog = true)
            0
        }
    }


    /**
     * Delivers screen-touch rows for one config to callback in clickRnk order, 100 at a time.
     * Example: 250 rows give pages of 100, 100 and 50, and the short page ends the loop without a
     * fourth query; exactly 200 rows take a third query that returns empty.
     */
    fun queryAllWithPaging(eventConfigId: String, callback: (List<DataReportBean>) -> Unit) {
        try {
            var currentPage = 0
            var hasMore = true

            while (hasMore) {
                // Checked before each page; when memory is critical the remaining rows are skipped
                // and the caller is told only through the log.
                if (isMemoryCritical()) {
                    WCommonUtil.wLogW("内存超过限制-立即停止", isAppLog = true)
                    break
                }

                val pageData = queryByPage(eventConfigId, currentPage)
                WCommonUtil.wLogD("屏幕打点-本地记录size:${pageData.size}")
                if (pageData.isEmpty()) {
                    hasMore = false
                    break
                }

                // The callback runs synchronously, and the next page is then read at offset
                // currentPage * PAGE_SIZE against the table as it stands at that moment.
                callback(pageData)
                currentPage++

                // 判断是否还有更多数据
                if (pageData.size < PAGE_SIZE) {
                    hasMore = false
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the callback are caught here too and end the loop.
            WCommonUtil.wLogW("屏幕打点事件异常e:${e.stackTraceToString()}", isAppLog = true)
        }
    }

    /**
     * 检查内存状态
     * @return 如果JVM堆内存或 Native堆内存过高，则返回 true。
     */
    private fun isMemoryCritical(): Boolean {
        try {
            val runtime = Runtime.getRuntime()
            val maxMemory = runtime.maxMemory() // JVM 堆内存最大限制
            val totalMemory = runtime.totalMemory() // JVM 堆当前总共申请到的内存 (可能大于当前使用量)
            val freeMemory = runtime.freeMemory() // JVM 堆在总申请内存中的空闲部分
            // Used heap is the allocated total minus its free part, not totalMemory itself.
            val usedMemory = totalMemory - freeMemory // JVM 堆实际使用的内存

            // Native 内存使用情况
            val nativeMemoryAllocated = Debug.getNativeHeapAllocatedSize()

            //最大堆内存（maxMemory）=计算基数
            val jvmHeapUsageRatio = usedMemory / maxMemory.toFloat()
            // Native usage is measured against the JVM heap limit. Example: 300 MB native against
            // 512 MB max gives about 0.586, which is above 0.50.
            val nativeHeapRatio = nativeMemoryAllocated / maxMemory.toFloat()



            // 条件1: JVM 已用堆内存占最大堆限制的比例
            val jvmCheck = jvmHeapUsageRatio > MAX_JVM_HEAP_USAGE_RATIO
            // 条件2: Native 已用内存占 JVM 最大堆限制的比例 (作为一个内存压力指标)
            // 注意：这里的比较基准仍然是 JVM 的最大堆，因为 MAX_NATIVE_HEAP_TO_JVM_MAX_HEAP_RATIO 是基于此定义的
            val nativeCheck = nativeHeapRatio > MAX_NATIVE_HEAP_TO_JVM_MAX_HEAP_RATIO

            // The memory breakdown is only logged in debug builds, as reported by
            // MConstant.isDeBug.
            if (MConstant.isDeBug()) {
                val logMessage = "内存占用\n" +
                        "maxMemory：${maxMemory/1024}kb\n" +
                        "totalMemory:${totalMemory/1024}kb\n" +
                        "usedMemory:${usedMemory/1024}kb\n" +
                        "nativeMem:${nativeMemoryAllocated/1024}kb\n" +
                        "freeMemory:${freeMemory/1024}kb\n" +
                        "JVM占比:$jvmHeapUsageRatio\n" +
                        "Native/MaxJVM占比：$nativeHeapRatio"

                WCommonUtil.wLogD(logMessage)
            }
            if (jvmCheck || nativeCheck) {
                return true
            }

            return false
        } catch (e: Exception) {
            WCommonUtil.wLogE("检查内存状态时发生异常: $e", isAppLog = true)
            // If the figures cannot be read, memory is treated as fine and paging goes on.
            return false
        }
    }

    private fun queryByPage(eventConfigId: String, page: Int): List<DataReportBean> {
        // The limit string uses SQLite's "offset,count" form, for example "100,100" for page 1.
        val offset = page * PAGE_SIZE
        return db?.query(
            TABLE_NAME_SCREEN_TOUCH,
            arrayOf("uid", "data", "clickRnk"),
            "eventConfigId=?",
            arrayOf(eventConfigId),
            null,
            null,
            "clickRnk ASC",
            "$offset,$PAGE_SIZE"
        )?.use { cursor ->
            parseCursorToBeans(cursor)
        } ?: emptyList()
    }

    // 从Cursor中解析DataReportBean列表，复用代码逻辑
    private fun parseCursorToBeans(cursor: Cursor): List<DataReportBean> {
        // The list is presized to the cursor's row count.
        val list = ArrayList<DataReportBean>(cursor.count)
        // A missing column gives an empty list, which queryAllWithPaging treats as the end of the
        // data.
        val uidColumn = cursor.getColumnIndex("uid").takeIf { it >= 0 } ?: return emptyList()
        val dataColumn = cursor.getColumnIndex("data").takeIf { it >= 0 } ?: return emptyList()
        val clickRnkColumn =
            cursor.getColumnIndex("clickRnk").takeIf { it >= 0 } ?: return emptyList()

        while (cursor.moveToNext()) {
            val bean = DataReportBean(
                data = cursor.getString(dataColumn),
                uid = cursor.getString(uidColumn),
                clickRnk = cursor.getLong(clickRnkColumn)
            )
            list.add(bean)
        }
        return list
    }

    /**
     * 流式处理数据，避免全量加载
     */
    fun processScreenEventData(eventConfigId: String, processor: (DataReportBean) -> Unit) {
        // Reads one row at a time through a single cursor, so memory use depends on what processor
        // keeps rather than on the row count.
        try {
            db?.rawQuery(
                """
                SELECT uid, data, clickRnk 
                FROM $TABLE_NAME_SCREEN_TOUCH 
                WHERE eventConfigId=? 
                ORDER BY clickRnk ASC
            """.trimIndent(), arrayOf(eventConfigId)
            )?.use { cursor ->

                val uidColumn = cursor.getColumnIndex("uid")
                    .takeIf { it >= 0 } ?: throw IllegalArgumentException("Failed requirement.")

                // A missing uid, data or clickRnk column throws IllegalArgumentException; the
                // handler below catches only SQLiteException, so this reaches the caller.
                val dataColumn = cursor.getColumnIndex("data")
                    .takeIf { it >= 0 } ?: throw IllegalArgumentException("Failed requirement.")

                val clickRnkColumn = cursor.getColumnIndex("clickRnk")
                    .takeIf { it >= 0 } ?: throw IllegalArgumentException("Failed requirement.")

                while (cursor.moveToNext()) {
                    val bean = DataReportBean(
                        data = cursor.getString(dataColumn),
                        uid = cursor.getString(uidColumn),
                        clickRnk = cursor.getLong(clickRnkColumn)
                    )
                    // processor runs while the cursor is still open, one call per row in clickRnk
                    // order.
                    processor(bean)
                }
            }
        } catch (e: SQLiteException) {
            // Only SQLite errors are logged and swallowed; exceptions from processor propagate.
            WCommonUtil.wLogE("流式查询失败: ${e.message}")
        }
    }

    /**
     * 删除live事件数据
     */
    fun deleteEventScreenTouch(
        starClickRnk: Long,
        endClickRnk: Long,
        eventConfigId: String
    ): Int {
        return try {
            // Both bounds are inclusive, so 1 and 100 remove ranks 1 through 100 for that config
            // only.
            val whereArgs = arrayOf(
                starClickRnk.toString(),
                endClickRnk.toString(),
                eventConfigId
            )
            db?.delete(
                TABLE_NAME_SCREEN_TOUCH,
                "clickRnk >= ? AND clickRnk <= ? AND eventConfigId = ?",
                whereArgs
            ) ?: 0
        } catch (e: Exception) {
            WCommonUtil.wLogE(
                "数据(starClickRnk:$starClickRnk>>>endClickRnk:$endClickRnk)删除异常e：$e",
                isAppLog = true
            )
            // Returns the number of rows deleted, or 0 when db is null or the delete failed.
            0
        }
    }
}
