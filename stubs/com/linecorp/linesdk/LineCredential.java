// Stand-in for the LINE SDK's LineCredential (reached by reflection).
package com.linecorp.linesdk;

/**
 * Unlike the SDK's LineCredential, this stub keeps no granted scopes.
 */
public final class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) { this.accessToken = accessToken; }

    public LineAccessToken getAccessToken() { return accessToken; }
}
