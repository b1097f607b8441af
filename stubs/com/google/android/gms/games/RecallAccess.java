// Stand-in for Play Games v2's RecallAccess.
package com.google.android.gms.games;

public class RecallAccess {
    private final String sessionId;

    RecallAccess(String sessionId) { this.sessionId = sessionId; }

    public String getSessionId() { return sessionId; }
}
