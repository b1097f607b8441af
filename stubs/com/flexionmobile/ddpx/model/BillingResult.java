// Stand-in for the Flexion SDK's BillingResult.
package com.flexionmobile.ddpx.model;

public class BillingResult {
    private final int code;
    private final String message;

    public BillingResult(BillingResults r) {
        code = r.getResponseCode();
        message = r.name();
    }

    public int getResponseCode() { return code; }

    public String getDebugMessage() { return message; }
}
