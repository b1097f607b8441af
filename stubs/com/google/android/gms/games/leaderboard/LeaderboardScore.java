// Stand-in for Play Games v2's LeaderboardScore.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    private final long rank, raw, time;
    private final String tag;
    private final Player holder;

    public LeaderboardScore(long rank, long raw, String tag, long time, Player holder) {
        this.rank = rank;
        this.raw = raw;
        this.tag = tag;
        this.time = time;
        this.holder = holder;
    }

    public long getRank() { return rank; }

    public String getDisplayRank() { return String.valueOf(rank); }

    public long getRawScore() { return raw; }

    public String getDisplayScore() { return String.valueOf(raw); }

    public long getTimestampMillis() { return time; }

    public String getScoreTag() { return tag; }

    public Player getScoreHolder() { return holder; }

    public String getScoreHolderDisplayName() { return holder.getDisplayName(); }
}
