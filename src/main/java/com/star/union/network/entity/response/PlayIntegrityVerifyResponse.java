/*
 * Holds a verification result as a pass flag plus a payload string.
 */
package com.star.union.network.entity.response;

public class PlayIntegrityVerifyResponse {

    public boolean pass;
    public String payload;

    public boolean isPass() {
        return pass;
    }

    public String getPayload() {
        return payload;
    }
}
