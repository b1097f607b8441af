// Stand-in for the LINE SDK's LineProfile (reached by reflection).
package com.linecorp.linesdk;

/**
 * Unlike the SDK's LineProfile, there is no display name, picture or status message.
 */
public final class LineProfile {
    private final String userId;

    public LineProfile(String userId) { this.userId = userId; }

    public String getUserId() { return userId; }
}
