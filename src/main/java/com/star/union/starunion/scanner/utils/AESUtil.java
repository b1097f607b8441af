package com.star.union.starunion.scanner.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.star.union.network.ElvaTorSDK;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the sealed payload of a login QR code.
 * <p>
 * Scheme, shared with the server that draws the code: the QR text is Base64 (default alphabet) of
 * IV (16 bytes) followed by the AES/CBC/PKCS5Padding cipher text of the UTF-8 scan number. The key
 * is the UTF-8 bytes (16, 24 or 32) of the application meta-data {@link #KEY_META}.
 */
public class AESUtil {
    public static final String KEY_META = "com.elvator.sdk.QR_AES_KEY";

    /**
     * Returns the scan number sealed in the QR text; throws when the text was not sealed with the
     * app's key.
     */
    public static String aesDecrypt(String content) throws Exception {
        // Example: a 10-byte scan number pads to 16 cipher bytes; with the 16-byte IV that is 32
        // bytes, or 44 Base64 characters.
        byte[] sealed = Base64.decode(content, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A key that is not 16, 24 or 32 bytes long fails here with InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(sealed, 0, 16)));
        // Fewer than 16 decoded bytes makes this length negative and throws. A wrong key normally
        // fails the padding check here.
        return new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
    }

    private static byte[] key() throws PackageManager.NameNotFoundException {
        // The SDK's application must be set before any QR text is opened.
        Context context = ElvaTorSDK.getInstance().getApplication();
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // Missing meta-data or a missing key throws NullPointerException, which reaches the caller
        // like any other failure.
        return metaData.getString(KEY_META).getBytes(StandardCharsets.UTF_8);
    }
}
