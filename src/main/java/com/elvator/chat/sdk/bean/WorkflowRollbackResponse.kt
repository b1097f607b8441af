package com.elvator.chat.sdk.bean

/**
 * @Description:    翻转流程返回结果
 */
data class WorkflowRollbackResponse(
    val workflow_story_data: WorkflowStoryDataBean? = null
)
