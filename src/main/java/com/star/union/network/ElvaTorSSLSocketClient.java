package com.star.union.network;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS 配置：系统信任的证书与系统的主机名校验。
 */
public class ElvaTorSSLSocketClient {

    /**
     * Built once at class load; if no trust manager is found, the first use of this class fails
     * with an initialization error.
     */
    public static X509TrustManager X509 = systemTrustManager();

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            // Null key managers and null SecureRandom mean platform defaults; only the system
            // trust manager is used.
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{X509}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The platform's standard hostname check.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted CA store.
            factory.init((KeyStore) null);
            // Returns the first X509 manager found and throws if the platform offers none.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            throw new IllegalStateException("no X509TrustManager");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
