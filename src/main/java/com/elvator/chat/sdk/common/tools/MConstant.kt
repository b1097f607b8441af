package com.elvator.chat.sdk.common.tools

/**
 * Process-wide values, null until initApplication and updateUserInfo set them.
 */
object MConstant {
    var LANGUAGE_CODE: String? = null
    var PLAYER_ID: String? = null
    var DEVICE_ID: String? = null
}
