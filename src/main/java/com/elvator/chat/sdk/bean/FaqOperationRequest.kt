/*
 * Request body naming an FAQ, language and player, with defaults read from MConstant at
 * construction.
 */
package com.elvator.chat.sdk.bean

import android.text.TextUtils

import com.elvator.chat.sdk.common.tools.MConstant

data class FaqOperationRequest(

    val faq_id: Int? = null,

    val language_code: String? = MConstant.LANGUAGE_CODE,

    val player_id: String? = if (!TextUtils.isEmpty(MConstant.PLAYER_ID)){
        MConstant.PLAYER_ID
    }else{
        MConstant.DEVICE_ID
    },

    val status: Int = 1

)
