// Stand-in for the LINE SDK's LineAccessToken (reached by reflection).
package com.linecorp.linesdk;

public final class LineAccessToken {
    private final String token;

    public LineAccessToken(String token) { this.token = token; }

    public String getTokenString() { return token; }
}
