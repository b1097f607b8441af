package com.elvator.chat.sdk.network

import com.elvator.chat.sdk.bean.SdkInitResponseBean
import com.star.sdk.network.base.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Calls of the open gateway (line 1).
 */
interface OpenGatewayWorkApi {
    /**
     * Issues a new auth token, which ChatViewModel keeps in NConstant.AUTH_TOKEN for later
     * requests.
     */
    @POST("auth/token")
    suspend fun refreshAuthToken(@Body body: RequestBody): BaseResponse<SdkInitResponseBean>
}
