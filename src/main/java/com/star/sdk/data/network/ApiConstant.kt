package com.star.sdk.data.network

object ApiConstant {
    /** 默认渠道的服务地址（无结尾的『/』） */
    var BASE_URL: String = ""

    const val EVENT_CONFIG = "/event/config"
    const val TIME_SYNC = "/time/sync"
    const val EVENT_REPORT = "/event/report"
    const val USER_EVENT_REPORT = "/event/user"

    private const val SUCCESS_CODE = 200

    /**
     * Only a body code of 200 succeeds. The null code from a failed request never does.
     */
    fun isSuccess(code: Int?): Boolean = code == SUCCESS_CODE
}
