package com.elvator.chat.sdk

import android.app.Activity
import com.elvator.chat.sdk.common.listener.NetErrorCallbackListener
import com.elvator.chat.sdk.common.listener.OnFaceClickListener
import com.elvator.chat.sdk.common.listener.QueryUnreadMessageListener
import com.elvator.chat.sdk.common.listener.SdkInitCallbackListener
import com.elvator.chat.sdk.common.tools.MConstant
import com.elvator.chat.sdk.common.tools.ReflectionUtils
import com.elvator.chat.sdk.network.interceptor.NetErrorRequestInterceptor
import com.elvator.chat.sdk.ui.ChatActivity
import com.elvator.chat.sdk.vm.ChatViewModel
import com.star.sdk.network.tools.NConstant
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * The chat module's API (StarChatSdk.getSdkApi): the calls the game makes, and the emoji click that the
 * open chat screen listens to.
 */
class StarChatUtil private constructor() {

    /** Set by the open chat screen; the emoji panel reports a chosen emoji here. */
    var onFaceClickListener = OnFaceClickListener { }

    /**
     * The store owns the view model; onDestroy clears it, and the next access builds a fresh
     * model.
     */
    private val store = ViewModelStore()
    /**
     * Each access asks the provider, which hands back the one model kept in store until cleared.
     */
    private val viewModel: ChatViewModel
        get() = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[ChatViewModel::class.java]

    fun initConfig(activity: Activity, listener: SdkInitCallbackListener) {
        viewModel.sdkInit(listener)
    }

    /**
     * The player's identity and language go with every later request; the player's unread count is
     * then reported to the game SDK.
     */
    fun updateUserInfo(
        languageCode: String?, sdkAccountId: String?, cpAccountId: String?, playerId: String?,
        serverId: String?, playerName: String?, headImg: String?
    ) {
        MConstant.LANGUAGE_CODE = languageCode
        MConstant.PLAYER_ID = playerId
        // putAll overwrites keys from an earlier call, so a new player replaces the old one's
        // values, while firebase_token set elsewhere is kept.
        NConstant.COMMON_PARAMS.putAll(
            mapOf(
                "language_code" to languageCode, "sdk_account_id" to sdkAccountId, "cp_account_id" to cpAccountId,
                "player_id" to playerId, "server_id" to serverId, "player_name" to playerName, "head_img" to headImg,
                "device_id" to MConstant.DEVICE_ID
            )
        )
        // Runs after the identity is stored above, so the unread query carries the new player.
        viewModel.queryUnread {
            ReflectionUtils.queryUnreadMessageNumberBack(sdkAccountId, cpAccountId, playerId, it)
        }
    }

    fun setFireBaseToken(token: String?) {
        NConstant.COMMON_PARAMS["firebase_token"] = token
    }

    fun jumpToEntry(entryCode: String?) {
        ChatActivity.start(entryCode)
    }

    fun loginCustomer(loginType: String?) {
        // The login type reaches the chat screen in the same place as an entry code.
        ChatActivity.start(loginType)
    }

    fun openFAQ() {
        // Null opens the chat screen without an entry code.
        ChatActivity.start(null)
    }

    fun queryUnreadMessageNumber(listener: QueryUnreadMessageListener) {
        viewModel.queryUnread { listener.queryUnreadMessageBack(it) }
    }

    fun setDebug(debug: Boolean) {
        // Shared with the network module; wLog checks this flag.
        NConstant.deBug = debug
    }

    /** Drops the model and its pending requests. */
    fun onDestroy() {
        store.clear()
    }

    fun setNetErrorListener(listener: NetErrorCallbackListener?) {
        NetErrorRequestInterceptor.setNetErrorListener(listener)
    }

    companion object {
        /**
         * Lazy and synchronized by default: one instance per process, built on first getInstance.
         */
        private val sInstance by lazy { StarChatUtil() }

        @JvmStatic
        fun getInstance() = sInstance
    }
}
