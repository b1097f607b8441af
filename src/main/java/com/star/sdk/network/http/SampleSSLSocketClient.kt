package com.star.sdk.network.http

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/**
 * TLS set-up for the upload client: the platform's trust store and host name check.
 */
object SampleSSLSocketClient {
    /**
     * Built once on first use. A null KeyStore makes the factory load the platform's default trust
     * store. The first manager is the one taken.
     */
    val X509: TrustManager by lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(null as KeyStore?)
            trustManagers[0]
        }
    }

    /**
     * Each call builds a new TLS context, always around the same trust manager.
     */
    fun getSSLSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(X509), null) }.socketFactory

    fun getHostnameVerifier(): HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
}
