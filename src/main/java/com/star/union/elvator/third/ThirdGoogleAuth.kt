package com.star.union.elvator.third

/**
 * 保存最近一次验证通过的 Google 登录 token
 */
class ThirdGoogleAuth private constructor() {
    /**
     * Empty until a token is stored.
     */
    var authToken: String = ""

    companion object {
        /**
         * by lazy is synchronized by default, so one instance is made even with concurrent first
         * calls.
         */
        private val holder: ThirdGoogleAuth by lazy { ThirdGoogleAuth() }

        fun getInstance(): ThirdGoogleAuth = holder
    }
}
