// Stand-in for the Facebook SDK's AccessToken: tokens made by the stand-in login do not expire.
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken current;
    private final String token, userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken token) { current = token; }

    public boolean isExpired() { return false; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }
}
