// Stand-in for the LINE SDK's Scope (reached by reflection).
package com.linecorp.linesdk;

public final class Scope {
    /**
     * Only two of the SDK's scopes are defined here.
     */
    public static final Scope PROFILE = new Scope("profile"), OPENID_CONNECT = new Scope("openid");
    private final String code;

    private Scope(String code) { this.code = code; }

    public String getCode() { return code; }
}
