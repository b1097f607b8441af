package com.star.sdk.network.listener

/**
 * Told when a request on a line failed and ApiClient moved that line to its next gateway, so the holder
 * can rebuild its client.
 */
interface MultilineMonitoringListener {
    /**
     * Called on the thread that ran the failed request, before its exception is rethrown.
     */
    fun onMultilineMonitoringBack(line: Int)
}
