/*
 * Encrypts strings with AES in CFB mode without padding and decrypts them back to text, using a
 * hex key decoded by hexToBytes. Encryption returns, through a callback, the Base64 ciphertext and
 * the Base64 of a fresh random 16-byte IV, and decryption needs both parts. The public overloads
 * without a key fall back to MConstant secrets. The Base64-IV decrypt overload decodes the IV and
 * then hands off to the private byte-array version. It also signs bodies with HMAC-SHA256.
 * Failures are logged and reported as null, or as an empty string for HMAC.
 */
package com.star.sdk.data.utils.encry

import android.util.Base64

import com.star.sdk.data.utils.MConstant
import com.star.sdk.data.utils.WCommonUtil

import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesDataEncryptor {

    private const val TRANSFORMATION_CFB = "AES/CFB/NoPadding"
    private const val KEY_ALGORITHM = "AES"
    private const val HMAC_ALGORITHM = "HmacSHA256"
    private var ivParam = ByteArray(16)

    /**
     * Reads two hex characters per byte, high nibble first, so "1f" gives 0x1F = 31; a null or
     * odd-length string throws, which the callers' catch blocks turn into a failure result.
     */
    private fun hexToBytes(hexStr: String?): ByteArray {
        if (hexStr == null || hexStr.length % 2 != 0) {
            throw IllegalArgumentException("Invalid hex string")
        }
        val bytes = ByteArray(hexStr.length / 2)
        var i = 0
        while (i < hexStr.length) {
            val high = hexStr[i].digitToIntOrNull(16) ?: -1
            val low = hexStr[i + 1].digitToIntOrNull(16) ?: -1
            bytes[i / 2] = ((high shl 4) + low).toByte()
            i += 2
        }
        return bytes
    }

    /**
     * 加密数据
     * @param data   要加密的明文数据
     * @param callback 回调 密文 与 当前加密数据对应的IV初始向量（失败时均为null）
     */
    @Synchronized
    fun cfbEncrypt(data: String, callback:(String?, String?) -> Unit) {
        cfbEncrypt(data, MConstant.AES_SECRET, callback)
    }

    /**
     * 加密数据
     * @param data   要加密的明文数据
     * @param aesSecret 加密密钥
     * @param callback 回调 密文 与 当前加密数据对应的IV初始向量（失败时均为null）
     */
    @Synchronized
    fun cfbEncrypt(data: String, aesSecret: String, callback: (String?, String?) -> Unit) {
        try {
            val cipher = Cipher.getInstance(TRANSFORMATION_CFB)
            // A new IV for each call makes equal plaintexts encrypt differently, and the IV is
            // handed back because decryption must use the same one.
            val ivBytes = generatorIvBytes(16)
            val ivParameterSpec = IvParameterSpec(ivBytes)
            // The decoded key must be 16, 24 or 32 bytes (32, 48 or 64 hex characters), or
            // cipher.init throws and the callback receives nulls.
            val keySpec = SecretKeySpec(hexToBytes(aesSecret), KEY_ALGORITHM)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
            // Kotlin's toByteArray uses UTF-8, and NoPadding works because CFB acts as a stream
            // mode, so the ciphertext has the same length as the plaintext.
            val dataBytes: ByteArray = data.toByteArray()
            callback.invoke(base64Encode(cipher.doFinal(dataBytes)), base64Encode(ivBytes))
        } catch (e: Exception) {
            e.printStackTrace()
            WCommonUtil.wLogE("AES-CFB数据加密异常：" + e.message)
            // On any failure both callback values are null, never just one.
            callback.invoke(null, null)
        }
    }

    /**
     * 解密数据
     * @param ivString   IV的密钥向量
     * @param base64Data 要解密的密文数据
     * @return           返回解析出来的文本
     */
    @Synchronized
    fun cfbDecrypt(base64Data: String?, ivString: String?): String? {
        return cfbDecrypt(base64Data, ivString, MConstant.AES_SECRET)
    }

    fun cfbDecrypt(base64Data: String?, ivString: String?, aesSecret: String): String? {
        return try {
            // The IV is decoded here so that a malformed IV string is caught by this block, and
            // the decoded IV must be 16 bytes or the private overload returns null.
            cfbDecrypt(base64Data, base64Decode(ivString), aesSecret)
        } catch (e: Exception) {
            WCommonUtil.wLogE("AES-CFB数据解密异常：" + e.message)
            null
        }
    }

    /**
     * 解密服务器返回的数据
     * @param base64Data 密文数据
     * @param ivBytes    服务端返回的iv数据
     * @return           返回解析出来的文本
     */
    private fun cfbDecrypt(
        base64Data: String?,
        ivBytes: ByteArray = ivParam,
        aesSecret: String = MConstant.AES_SECRET
    ): String? {
        try {
            val cipher: Cipher = Cipher.getInstance(TRANSFORMATION_CFB)
            val ivParameterSpec = IvParameterSpec(ivBytes)
            val keySpec: SecretKeySpec = SecretKeySpec(hexToBytes(aesSecret), KEY_ALGORITHM)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)
            // The plaintext is the bytes from String(decodeBytes), which uses the platform default
            // charset.
            val decodeBytes = cipher.doFinal(base64Decode(base64Data))
            val result = String(decodeBytes)
            WCommonUtil.wLogD("解密结果：$result")
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            WCommonUtil.wLogE("AES-CFB数据解密异常：" + e.message)
        }
        return null
    }

    /**
     * 生成加密所需的IV向量
     * @param blockSize 需要生成IV的字节长度
     * @return          返回生成的IV的字节数据
     */
    private fun generatorIvBytes(blockSize: Int): ByteArray {
        val ivBytes = ByteArray(blockSize)
        SecureRandom().nextBytes(ivBytes)
        return ivBytes
    }

    /**
     * base64的解码
     * @param data base64字符串数据
     * @return     返回解码后的字节数列
     */
    private fun base64Decode(data: String?): ByteArray {
        return Base64.decode(data, Base64.NO_WRAP)
    }

    /**
     * base64的编码
     * @param data 要编码的字节数据
     * @return     返回编码后的字符串
     */
    private fun base64Encode(data: ByteArray): String {
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    fun hashHmac(body: String): String {
        return hashHmac(body, MConstant.APP_SECRET)
    }

    /**
     * Uses the UTF-8 bytes of the secret directly as the key, not hex-decoded as for AES, and
     * returns the 32-byte digest as 44 Base64 characters.
     */
    fun hashHmac(body: String, appSecret: String): String {
        val key = appSecret.toByteArray()
        try {
            val keySpec: SecretKeySpec = SecretKeySpec(key, HMAC_ALGORITHM)
            val mac: Mac = Mac.getInstance(HMAC_ALGORITHM)
            mac.init(keySpec)
            val raw = mac.doFinal(body.toByteArray())
            return base64Encode(raw)
        } catch (e: Exception) {
            e.printStackTrace()
            WCommonUtil.wLogD("HMAC加密异常：" + e.message)
        }
        // An empty string means signing failed, so callers must check for it.
        return ""
    }
}
