package com.elvator.chat.sdk

import android.annotation.SuppressLint
import android.app.Application
import android.provider.Settings
import com.elvator.chat.sdk.bean.ClientConfigBean
import com.elvator.chat.sdk.common.tools.MConstant
import com.google.gson.Gson
import com.star.sdk.network.tools.NConstant

/**
 * Entry of the chat module, reached by reflection: initApplication once, then getSdkApi for the calls.
 */
class StarChatSdk {

    /** Keeps the application and reads the gateways from the client config asset. */
    @SuppressLint("HardwareIds")
    fun initApplication(application: Application) {
        ChatApplication.INSTANT = application
        // Read once here; updateUserInfo later sends it as device_id with each request.
        MConstant.DEVICE_ID = Settings.Secure.getString(application.contentResolver, Settings.Secure.ANDROID_ID)
        // Throws when the asset is missing; init runs on the parsed config before its gateways are
        // read.
        val config = application.assets.open(CONFIG_FILE).bufferedReader().use {
            Gson().fromJson(it, ClientConfigBean::class.java)
        }.init()
        // A missing gateway list becomes an empty array, never null.
        NConstant.IM_GATEWAY_URLS = config.im_gateway ?: arrayOf()
        NConstant.OPEN_GATEWAY_URLS = config.open_gateway ?: arrayOf()
    }

    fun getSdkApi(): StarChatUtil = StarChatUtil.getInstance()

    companion object {
        // Asset name read by initApplication; the file must ship with the application.
        const val CONFIG_FILE = "starrycloud-client-config.json"
    }
}
