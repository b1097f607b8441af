package com.star.sdk.data.utils

import com.star.sdk.data.network.ThreadPoolManager
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Date

/**
 * SNTP（RFC 4330）取时：只询问调用方给出的主机；没有主机时直接回调onError
 */
class NtpTimeService private constructor() {

    interface TimeCallback {
        fun onSuccess(utcTime: Date, localTime: Date, serverHost: String)
        fun onError(error: Exception)
    }

    companion object {
        private const val NTP_PORT = 123
        /**
         * Seconds between the NTP era start and the Unix epoch.
         */
        private const val SECONDS_1900_TO_1970 = 2208988800L
        private val service by lazy { NtpTimeService() }

        fun getInstance(): NtpTimeService = service
    }

    fun getCurrentTime(host: String? = null, callback: TimeCallback) {
        // A null or empty host fails at once on the caller's thread. Other errors arrive on an IO
        // thread.
        if (host.isNullOrEmpty()) {
            callback.onError(IllegalStateException("no NTP host"))
            return
        }
        ThreadPoolManager.executeIO {
            try {
                DatagramSocket().use { socket ->
                    socket.soTimeout = 5000
                    // 48 bytes is the SNTP packet size, and the same buffer receives the reply.
                    val buf = ByteArray(48)
                    buf[0] = 0x1B // LI 0, version 3, mode 3 (client)
                    socket.send(DatagramPacket(buf, buf.size, InetAddress.getByName(host), NTP_PORT))
                    socket.receive(DatagramPacket(buf, buf.size))
                    // Transmit timestamp: seconds since 1900 at byte 40, binary fraction at byte 44.
                    val seconds = readUInt32(buf, 40) - SECONDS_1900_TO_1970
                    // The fraction is in units of 2^-32 s. Example: a fraction of 0x80000000 adds
                    // 500 ms.
                    val millis = seconds * 1000 + readUInt32(buf, 44) * 1000 / 0x100000000L
                    // localTime is the device clock at the moment the reply is handled.
                    callback.onSuccess(Date(millis), Date(), host)
                }
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    /**
     * Reads big-endian and unsigned into a Long, so values above 2^31 stay positive.
     */
    private fun readUInt32(buf: ByteArray, offset: Int): Long =
        (0..3).fold(0L) { acc, i -> (acc shl 8) or (buf[offset + i].toLong() and 0xFF) }
}
