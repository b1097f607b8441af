package com.elvator.chat.sdk.entity

import com.elvator.chat.sdk.bean.ContentJsonBean
import com.elvator.chat.sdk.bean.ImgListBean
import com.elvator.chat.sdk.bean.MsgTabItemBean

/**
 * One chat message. msg_type: 1 text, 5 options, 7 form, 16 withdrawn; sender_type: 1 the player, 2 the
 * service; status 2: withdrawn on the server. A reply names the replied message by reply_seq and carries
 * it as reply_msg.
 */
data class Message(
    var msg_id: String? = null,
    var chatId: String? = null,
    var seq: Long? = null,
    var msg_type: Int? = null,
    var sender_type: Int? = null,
    var contentTxt: String? = null,
    var content_json: ContentJsonBean? = null,
    var rich_list: MutableList<ImgListBean>? = null,
    var tab_list: MutableList<MsgTabItemBean>? = null,
    var reply_seq: Long = 0,
    var reply_msg: Message? = null,
    var status: Int? = null,
    /** Local sending state: 0 sent, -1 failed. */
    var sendState: Int = 0
)
