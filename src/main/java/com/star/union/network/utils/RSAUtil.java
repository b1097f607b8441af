package com.star.union.network.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 请求体加密：用平台 RSA 公钥分段加密。
 */
public class RSAUtil {

    /**
     * 把请求 JSON 封装为 {"sign": 公钥密文}，作为请求体发送
     */
    public static String buildSign(String json) {
        try {
            return EncryptUtils.encryptRequest(json);
        } catch (Exception e) {
            // Wraps any checked failure, so callers get an unchecked exception.
            throw new IllegalStateException("encrypt request failed", e);
        }
    }

    /**
     * RSA/ECB/PKCS1Padding 按密钥长度分段加密，密文拼接后 Base64
     */
    public static String encrypt_ad(String data, String key) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding takes 11 bytes per block, so a 2048-bit key gives 256 - 11 = 245
        // plain bytes per block.
        int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block encrypts separately into modulus-size output. With a 2048-bit key, 600 bytes
        // split into 245, 245 and 110 and become 768 cipher bytes. Empty data yields "".
        for (int offset = 0; offset < plain.length; offset += block) {
            out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 请求随机数
     */
    public static int randomSeed(Object request) {
        // The range is 0 to Integer.MAX_VALUE - 1, never negative.
        return new SecureRandom().nextInt(Integer.MAX_VALUE);
    }
}
