/*
 * Wraps a request string in a JSON object whose single sign property holds the output of
 * RSAUtil.encrypt_ad, called with the embedded RSA_KEY. Any exception from encryption goes to the
 * caller, and no partial JSON is returned.
 */
package com.star.union.network.utils;

import com.google.gson.JsonObject;

public class EncryptUtils {

    /**
     * Key text split by \n separators and passed unchanged to RSAUtil.encrypt_ad, which decides
     * how it is parsed.
     */
    final static String RSA_KEY = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAuX2c0CHG+EKZ8u9IU/LN\n" +
            "gfwnOjERhBbpMcdNsZN4zcI6cdJKrtIBRfsg2Z3yZTXvDDe5pMwFuds75yv+3W3P\n" +
            "Ie3qTYJmcPD019E2OXGtaF9i/pozN2Dmq2XbIpDKPCceoEEzj9e8OpuVHXzk6OQr\n" +
            "H5qUSU7x1GyE3HS4RFTtLyFafT8fSrIRzjabqfY5rEIAoYNTVLlJOzYH/4DEARCn\n" +
            "xLfsuSVuPlrI55yPKqJKFtZA5XB6ZjLm35wy4kPruj0Oa9fILQDOkkOxLOgK0Hb2\n" +
            "ZvhcvU8dKJIAxzd1rGHKlGsSfUYwGtGap9biSCaOKiJL1Hr0oGKRmKNdVqmgT2m3\n" +
            "J8ujt+PlBvBWyJH6ysTNigO3DtMpIDeewEjEy9WEm+HtHyrQHpQ3OdD/uz+GDsFM\n" +
            "eNNAv/uyN4lhOvY3yvPFLVhrVG1a+twetQMKSZfv7S/FtGyE5O8VImYCXti8/lzK\n" +
            "4zdoGVa8gTPGPEquAMegZnoKOcCd8xgP74lkPGipu3OSwvNVCNrhVOfBGAkFo3OJ\n" +
            "6Ui3mVJyWkEtSwbvxYUuazz6Hmggvl1oSpI1zYNcNWj9JzER80nxZS4+lgPFXQX5\n" +
            "MGUzT7HtSFKKlgOknSsENWnM+g2xUG4i97GHrJ6wTEl3m1wviDXaOhw6mFs07foJ\n" +
            "CIyNqucNt3upgW04MLXp0NsCAwEAAQ==";

    /**
     * Throws when encryption fails; a debug log line without the plain input is written before it
     * is encrypted.
     */
    public static String encryptRequest(String property) throws Exception {
        Logger.d("before signed data");
        // The result has the shape {"sign":"<encrypted text>"}, and Gson escapes the string as
        // needed when building it.
        JsonObject object = new JsonObject();
        object.addProperty("sign", RSAUtil.encrypt_ad(property, RSA_KEY));
        return object.toString();
    }

}
