/*
 * Request body whose language code defaults to MConstant's value when built.
 */
package com.elvator.chat.sdk.bean

import com.elvator.chat.sdk.common.tools.MConstant

data class FaqListRequest(

    val language_code: String? = MConstant.LANGUAGE_CODE,

    )
