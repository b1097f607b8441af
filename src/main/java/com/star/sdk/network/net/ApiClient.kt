package com.star.sdk.network.net

import com.star.sdk.network.listener.MultilineMonitoringListener
import com.star.sdk.network.tools.NConstant
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    /** Index of the gateway in use, per line (0 IM, 1 open). */
    private val lineIndex = IntArray(2)

    /**
     * A client for the line's current gateway. When a request fails to connect and the line has more
     * gateways, the line moves to the next one and the listener is told.
     */
    fun getRetrofit(line: Int, listener: MultilineMonitoringListener?, interceptor: Interceptor): Retrofit {
        // The chosen list must not be empty: the modulo below would divide by zero.
        val urls = if (line == 0) NConstant.IM_GATEWAY_URLS else NConstant.OPEN_GATEWAY_URLS
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // Read on every request, so a token set after the client was built still goes out.
                NConstant.AUTH_TOKEN?.let { request.header("Authorization", it) }
                try {
                    chain.proceed(request.build())
                } catch (e: IOException) {
                    // Only IOException (connect failure, timeout) moves the line; an HTTP error
                    // status returns normally. With 3 gateways, a failure on index 2 moves the
                    // line to 0.
                    if (urls.size > 1) {
                        lineIndex[line] = (lineIndex[line] + 1) % urls.size
                        listener?.onMultilineMonitoringBack(line)
                    }
                    // Rethrown so the caller still sees this request fail. The request is not
                    // retried here.
                    throw e
                }
            }
            .addInterceptor(interceptor)
        // Added after the caller's interceptor, so the body log shows the request as it finally
        // goes out.
        if (NConstant.isDeBug()) {
            builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        }
        // The modulo keeps the index in range if the list got shorter since it was last advanced.
        return Retrofit.Builder()
            .baseUrl(urls[lineIndex[line] % urls.size])
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
