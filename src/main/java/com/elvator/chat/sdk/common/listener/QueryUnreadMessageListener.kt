package com.elvator.chat.sdk.common.listener

/**
 * Receives the player's unread message count.
 */
interface QueryUnreadMessageListener {
    fun queryUnreadMessageBack(number: Int)
}
