package com.elvator.chat.sdk.vm

import com.elvator.chat.sdk.bean.SdkInitResponseBean
import com.elvator.chat.sdk.common.listener.SdkInitCallbackListener
import com.star.sdk.network.net.body
import com.star.sdk.network.net.fetchRequest
import com.star.sdk.network.net.onSuccess
import com.star.sdk.network.net.onWithCodeMsg
import com.star.sdk.network.tools.NConstant

class ChatViewModel : BaseViewModel() {

    /**
     * Gets the auth token from the open gateway and reports the result: 0 when the token came.
     */
    fun sdkInit(listener: SdkInitCallbackListener) {
        launch<SdkInitResponseBean> {
            fetchRequest {
                rqMap.clear()
                netWorkApiOpenGateway.refreshAuthToken(rqMap.body(true))
            }.onSuccess {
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
                callback(it ?: 0)
            }.onWithCodeMsg(::onFail)
        }
    }

    /** An expired or unknown token (HTTP 401) is renewed for the next call. */
    private fun onFail(code: Int, msg: String?) {
        if (code == 401) refreshAuthToken()
    }
}
