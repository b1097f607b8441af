package com.elvator.chat.sdk.http

import com.elvator.chat.sdk.network.ChatWorkApi
import com.elvator.chat.sdk.network.interceptor.NetErrorRequestInterceptor
import com.star.sdk.network.net.ApiClient
import com.star.sdk.network.net.body
import com.star.sdk.network.net.fetchRequest
import com.star.sdk.network.net.onSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Requests made outside a screen's model.
 */
class ConnectionUtil private constructor() {
    /**
     * Built on first use, so no Retrofit client exists until a request is made.
     */
    private val api by lazy {
        ApiClient.getRetrofit(0, null, NetErrorRequestInterceptor()).create(ChatWorkApi::class.java)
    }

    /**
     * Loads messages of the conversation: with isLocate, limit messages from seq on, else the latest
     * limit. The callback gets the LoadOldMsgResult, or null on failure, on the main thread.
     */
    fun loadOldMessages(chatId: String?, isLocate: Boolean, type: Int, seq: Long, limit: Int, callback: (Any?) -> Unit) {
        // A new scope on the main dispatcher for each call, so the callback runs on the main
        // thread and nothing cancels the request.
        CoroutineScope(Dispatchers.Main).launch {
            val rq = hashMapOf<String, Any?>(
                "chat_id" to chatId, "is_locate" to isLocate, "type" to type, "seq" to seq, "limit" to limit
            )
            // Stays null unless the request succeeds, so every failure reaches the callback as
            // null.
            var result: Any? = null
            fetchRequest { api.loadOldMessages(rq.body(true)) }.onSuccess { result = it }
            callback(result)
        }
    }

    companion object {
        /**
         * lazy is synchronized by default, so concurrent first calls share one instance.
         */
        private val sInstance by lazy { ConnectionUtil() }

        fun getInstance() = sInstance
    }
}
