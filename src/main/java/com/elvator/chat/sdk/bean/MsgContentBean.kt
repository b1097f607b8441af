package com.elvator.chat.sdk.bean

/**
 * Holds no fields; Gson drops any JSON mapped onto it.
 */
class MsgContentBean
