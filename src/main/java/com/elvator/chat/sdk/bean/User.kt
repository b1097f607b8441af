package com.elvator.chat.sdk.bean

/**
 * @Description:    用户信息。
 */
data class User(
    var head: String? = null,
    var name: String? = null,
    var session_id: String? = null,
    var status: Int = 0,
    var headPath: String? = null,
    var alliance: String? = null,
    var is_black_friend: Boolean = false,
    var is_friend: Boolean = false,
    var is_shield: Boolean = false,
)
