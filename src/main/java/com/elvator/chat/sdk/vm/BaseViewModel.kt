package com.elvator.chat.sdk.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.star.sdk.network.base.BaseResponse
import com.star.sdk.network.beans.ResponseBean
import com.star.sdk.network.listener.MultilineMonitoringListener
import com.star.sdk.network.net.ApiClient
import com.star.sdk.network.net.body
import com.star.sdk.network.net.fetchRequest
import com.star.sdk.network.net.onSuccess
import com.star.sdk.network.net.onWithCodeMsg
import com.star.sdk.network.tools.NConstant
import com.elvator.chat.sdk.ChatApplication
import com.elvator.chat.sdk.bean.SdkInitResponseBean
import com.elvator.chat.sdk.network.ChatWorkApi
import com.elvator.chat.sdk.network.OpenGatewayWorkApi
import com.elvator.chat.sdk.network.interceptor.NetErrorRequestInterceptor
import com.elvator.chat.sdk.utils.SharedPreferencesUtil
import kotlinx.coroutines.launch
import java.util.HashMap

open class BaseViewModel : ViewModel() {

    /**
     * Set before the request starts and cleared in both the success and code/message callbacks, so
     * a second call made meanwhile returns at once.
     */
    private var isRefreshAuthTokenIng = false
    private val extInterceptor by lazy {
        NetErrorRequestInterceptor()
    }
    /**
     * One map is reused by every request, so each request clears it before building its body.
     */
    protected val rqMap by lazy {
        HashMap<String, Any?>()
    }

    /**
     * Declared above the proxy fields so it is already assigned when their initializers run; the
     * rebuilt proxies pass null, so only the first build of each line carries this listener.
     */
    private val listener: MultilineMonitoringListener = object : MultilineMonitoringListener {
        override fun onMultilineMonitoringBack(line: Int) {
            if (line == 0) {
                netWorkApi =
                    ApiClient.getRetrofit(0, null, extInterceptor).create(ChatWorkApi::class.java)
            } else {
                netWorkApiOpenGateway =
                    ApiClient.getRetrofit(1, null, extInterceptor).create(OpenGatewayWorkApi::class.java)
            }
            SharedPreferencesUtil.saveDataToSharedPreferences(
                ChatApplication.INSTANT,
                "star_SpPongBeanKey_v2",
                ""
            )
        }
    }

    var netWorkApi =
        ApiClient.getRetrofit(0, listener, extInterceptor).create(ChatWorkApi::class.java)

    var netWorkApiOpenGateway =
        ApiClient.getRetrofit(1, listener, extInterceptor).create(OpenGatewayWorkApi::class.java)

    val liveResponseData = MutableLiveData<ResponseBean>()

    fun <T> launch(
        showLoading: Boolean = false,
        block: suspend () -> BaseResponse<T>
    ) {
        // The coroutine is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            fetchRequest(showLoading) {
                block()
            }
        }
    }

    /**
     * 刷新authToken
     */
    fun refreshAuthToken() {
        if (isRefreshAuthTokenIng) {
            return
        }
        isRefreshAuthTokenIng = true
        launch<SdkInitResponseBean> {
            fetchRequest(true) {
                rqMap.clear()
                netWorkApiOpenGateway.refreshAuthToken(rqMap.body(true))
            }.onSuccess {
                isRefreshAuthTokenIng = false
                if (it != null) {
                    // A null result leaves the current token unchanged.
                    NConstant.AUTH_TOKEN = it.token
                }
            }.onWithCodeMsg { _, _ ->
                isRefreshAuthTokenIng = false
            }
        }
    }
}
