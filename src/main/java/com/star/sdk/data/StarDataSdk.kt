package com.star.sdk.data

/**
 * 数据SDK对外入口
 */
object StarDataSdk {
    /**
     * Static so Java callers can write StarDataSdk.getSdkApi() without going through INSTANCE.
     */
    @JvmStatic
    fun getSdkApi(): StarDataManage = StarDataManage.getInstance()
}
