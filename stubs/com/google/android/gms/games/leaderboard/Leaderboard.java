// Stand-in for Play Games v2's Leaderboard.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
    private final String id, name;

    public Leaderboard(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getLeaderboardId() { return id; }

    public String getDisplayName() { return name; }
}
