package com.star.sdk.data.network

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ThreadPoolManager {
    /** 网络等耗时任务 */
    private val ioExecutor: ExecutorService = Executors.newCachedThreadPool()
    /** 数据库写入按提交顺序单线程执行 */
    private val dbExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Cached pool with no upper bound: each blocked upload or NTP wait holds its own thread.
     */
    fun executeIO(task: () -> Unit) {
        ioExecutor.execute(task)
    }

    /**
     * Tasks run strictly one after another. A task may queue IO work of its own.
     */
    fun executeDB(task: () -> Unit) {
        dbExecutor.execute(task)
    }
}
