// Stand-in for Play Integrity's IntegrityManagerFactory.
package com.google.android.play.core.integrity;

import android.content.Context;

public class IntegrityManagerFactory {
    public static IntegrityManager create(Context context) { return new IntegrityManager(); }

    public static StandardIntegrityManager createStandard(Context context) { return new StandardIntegrityManager(); }

    static String token(String kind, long project, String value) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256")
                    .digest((kind + ":" + project + ":" + value).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return kind + "." + android.util.Base64.encodeToString(d, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
