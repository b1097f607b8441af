package com.elvator.chat.sdk.network

import com.elvator.chat.sdk.bean.EmojiResponse
import com.elvator.chat.sdk.bean.LoadOldMsgResult
import com.elvator.chat.sdk.bean.WorkflowRollbackResponse
import com.star.sdk.network.base.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Calls of the IM gateway (line 0).
 */
interface ChatWorkApi {
    /** The conversation's messages: the latest limit, or with seq > 0 the ones from that seq. */
    @POST("message/list")
    suspend fun loadOldMessages(@Body body: RequestBody): BaseResponse<LoadOldMsgResult>

    /**
     * The unread message count. ChatViewModel.queryUnread reads a null body as 0.
     */
    @POST("message/unread")
    suspend fun queryUnreadNumber(@Body body: RequestBody): BaseResponse<Int>

    /**
     * Sends the text in content. The caller loads the conversation again on success.
     */
    @POST("message/send")
    suspend fun sendMsg(@Body body: RequestBody): BaseResponse<Any>

    /** The player's choice on an options message. */
    @POST("message/submit")
    suspend fun submitMsgView(@Body body: RequestBody): BaseResponse<Any>

    /**
     * Withdraws the message named by msg_id.
     */
    @POST("message/withdraw")
    suspend fun withdrawMsg(@Body body: RequestBody): BaseResponse<Any>

    /**
     * Declines the form named by form_id.
     */
    @POST("form/reject")
    suspend fun formsPlayerReject(@Body body: RequestBody): BaseResponse<Any>

    /** Takes the conversation back to the last options message. */
    @POST("workflow/rollback")
    suspend fun workflowRollback(@Body body: RequestBody): BaseResponse<WorkflowRollbackResponse>

    /**
     * Emoji packages. Only the first one feeds the panel.
     */
    @POST("emoji/list")
    suspend fun emojiList(@Body body: RequestBody): BaseResponse<EmojiResponse>
}
