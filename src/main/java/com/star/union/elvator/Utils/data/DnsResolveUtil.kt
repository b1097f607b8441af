/*
 * Looks up one IP address for a URL's host and lists the active network's DNS servers, both as
 * strings for diagnostic payloads. Neither function throws: any missing input or failure gives an
 * empty string, and the host lookup runs on a per-call executor so the caller waits at most
 * timeoutMs.
 */
package com.star.union.elvator.Utils.data

import android.content.Context
import android.net.ConnectivityManager
import java.net.InetAddress
import java.net.URI
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object DnsResolveUtil {
    private const val DEFAULT_TIMEOUT_MS = 1500L

    /**
     * Returns "" when the URL has no parsable host, e.g. "pay?id=1" gives a null host, or when the
     * lookup fails or exceeds timeoutMs.
     */
    @JvmStatic
    @JvmOverloads
    fun resolveHostIp(url: String?, timeoutMs: Long = DEFAULT_TIMEOUT_MS): String {
        if (url.isNullOrBlank()) {
            return ""
        }
        val host = try {
            URI(url).host
        } catch (_: Exception) {
            null
        }
        if (host.isNullOrBlank()) {
            return ""
        }
        val executor = Executors.newSingleThreadExecutor()
        return try {
            val task: Callable<String> = Callable {
                val addresses = InetAddress.getAllByName(host)
                // Prefer the first IPv4 address, otherwise fall back to the first address at all
                val ipv4 = addresses.firstOrNull {
                    val address = it.hostAddress
                    // Textual IPv6 addresses contain ':' and dotted IPv4 addresses never do.
                    !address.isNullOrBlank() && !address.contains(':')
                }
                ipv4?.hostAddress ?: addresses.firstOrNull()?.hostAddress.orEmpty()
            }
            executor.submit(task).get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (_: Exception) {
            ""
        } finally {
            // Shuts down this call's executor even when get timed out or threw.
            executor.shutdownNow()
        }
    }

    /**
     * Joins the active network's DNS server addresses with '/', so servers A and B give "A/B".
     */
    @JvmStatic
    fun resolveDnsServers(context: Context?): String {
        if (context == null) {
            return ""
        }
        return try {
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                    ?: return ""
            val network = connectivityManager.activeNetwork ?: return ""
            val linkProperties = connectivityManager.getLinkProperties(network) ?: return ""
            linkProperties.dnsServers
                .mapNotNull { it.hostAddress }
                .filter { it.isNotBlank() }
                .joinToString(separator = "/")
        } catch (_: Exception) {
            ""
        }
    }
}
