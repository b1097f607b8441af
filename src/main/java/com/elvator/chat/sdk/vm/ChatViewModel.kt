package com.elvator.chat.sdk.vm

import androidx.lifecycle.MutableLiveData
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.bean.ContentJsonBean
import com.elvator.chat.sdk.bean.EmojiDataBean
import com.elvator.chat.sdk.bean.EmojiResponse
import com.elvator.chat.sdk.bean.LoadOldMsgResult
import com.elvator.chat.sdk.bean.SdkInitResponseBean
import com.elvator.chat.sdk.common.listener.SdkInitCallbackListener
import com.elvator.chat.sdk.database.IMDataBase
import com.elvator.chat.sdk.entity.Message
import com.elvator.chat.sdk.network.ChatWorkApi
import com.star.sdk.network.base.BaseResponse
import com.star.sdk.network.net.body
import com.star.sdk.network.net.fetchRequest
import com.star.sdk.network.net.onSuccess
import com.star.sdk.network.net.onWithCodeMsg
import com.star.sdk.network.tools.NConstant
import okhttp3.RequestBody

class ChatViewModel : BaseViewModel() {

    /** The conversation, oldest first. */
    val messages = MutableLiveData<List<Message>>()

    /** The emoji package of the panel. */
    val emojiData = MutableLiveData<EmojiDataBean?>()

    /** The entry the chat was opened from, sent with the conversation request. */
    var entryCode: String? = null

    /**
     * Gets the auth token from the open gateway and reports the result: 0 when the token came.
     */
    fun sdkInit(listener: SdkInitCallbackListener) {
        launch<SdkInitResponseBean> {
            fetchRequest {
                // rqMap is shared by every call of this model, so each request clears it before
                // filling it.
                rqMap.clear()
                netWorkApiOpenGateway.refreshAuthToken(rqMap.body(true))
            }.onSuccess {
                // The token is kept globally for later requests. A null body stores null and still
                // reports 0.
                NConstant.AUTH_TOKEN = it?.token
                listener.sdkInitCallback(0, "success")
            }.onWithCodeMsg { code, msg ->
                listener.sdkInitCallback(code, msg)
            }
        }
    }

    fun queryUnread(callback: (Int) -> Unit) {
        launch<Int> {
            fetchRequest {
                rqMap.clear()
                netWorkApi.queryUnreadNumber(rqMap.body(true))
            }.onSuccess {
                // A missing count is reported as 0.
                callback(it ?: 0)
            }.onWithCodeMsg(::onFail)
        }
    }

    /** Loads the latest messages and keeps their types on the device. */
    fun loadMessages() {
        launch<LoadOldMsgResult> {
            fetchRequest {
                rqMap.clear()
                // seq 0 asks for the latest 50 messages rather than those from a given seq.
                rqMap["seq"] = 0
                rqMap["limit"] = 50
                rqMap["entry_code"] = entryCode
                netWorkApi.loadOldMessages(rqMap.body(true))
            }.onSuccess {
                // A missing list counts as empty; it is still saved and shown, which clears the
                // screen.
                val list = it?.items ?: emptyList()
                IMDataBase.getInstance(ChatApplication.INSTANT).saveMessages(list)
                messages.value = list
            }.onWithCodeMsg(::onFail)
        }
    }

    fun loadEmoji() {
        launch<EmojiResponse> {
            fetchRequest {
                rqMap.clear()
                netWorkApi.emojiList(rqMap.body(true))
            }.onSuccess {
                // Only the first package is used. With none, the value is null and the panel opens
                // without content.
                emojiData.value = it?.items?.firstOrNull()
            }.onWithCodeMsg(::onFail)
        }
    }

    fun sendText(text: String) = update(ChatWorkApi::sendMsg, "content" to text)

    /** Submits the player's choice (content: the chosen node as JSON) on the message msgId. */
    fun submitMsgView(msgId: String, content: String, callback: () -> Unit) =
        update(ChatWorkApi::submitMsgView, "msg_id" to msgId, "content" to content, callback = callback)

    /** Declines the form. */
    fun formsPlayerReject(contentJsonBean: ContentJsonBean?, callback: () -> Unit) =
        update(ChatWorkApi::formsPlayerReject, "form_id" to contentJsonBean?.form_id, callback = callback)

    fun withdrawMsg(msg: Message) = update(ChatWorkApi::withdrawMsg, "msg_id" to msg.msg_id)

    /**
     * Sends no parameters; rqMap is only cleared.
     */
    fun workflowRollback() = update(ChatWorkApi::workflowRollback)

    /** A call that changes the conversation: on success the conversation is loaded again; callback runs either way. */
    private fun <T> update(
        call: suspend ChatWorkApi.(RequestBody) -> BaseResponse<T>, vararg params: Pair<String, Any?>,
        callback: () -> Unit = {}
    ) {
        launch<T> {
            fetchRequest {
                rqMap.clear()
                // Put after the clear, so for a duplicate key the later pair wins.
                rqMap.putAll(params)
                netWorkApi.call(rqMap.body(true))
            }.onSuccess {
                loadMessages()
            }.onWithCodeMsg(::onFail).also {
                callback()
            }
        }
    }

    /** An expired or unknown token (HTTP 401) is renewed for the next call. */
    private fun onFail(code: Int, msg: String?) {
        // Other codes are ignored here.
        if (code == 401) refreshAuthToken()
    }
}
