package com.elvator.chat.sdk.bean

/**
 * @Description:    机器人历史流程。
 */
data class WorkflowStoryDataBean(
    //历史流程对话的总数量。
    var total: Int? = null,
    var cur_msg: String? = null
)
