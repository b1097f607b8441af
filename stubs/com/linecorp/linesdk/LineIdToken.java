// Stand-in for the LINE SDK's LineIdToken (reached by reflection).
package com.linecorp.linesdk;

/**
 * Only the raw string is kept, none of the SDK's parsed claims.
 */
public final class LineIdToken {
    private final String raw;

    public LineIdToken(String raw) { this.raw = raw; }

    public String getRawString() { return raw; }
}
