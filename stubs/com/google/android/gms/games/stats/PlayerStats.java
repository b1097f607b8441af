// Stand-in for Play Games v2's PlayerStats: all values unset (-1).
package com.google.android.gms.games.stats;

public class PlayerStats {
    public static final int UNSET_VALUE = -1;

    public float getAverageSessionLength() { return UNSET_VALUE; }

    public int getDaysSinceLastPlayed() { return UNSET_VALUE; }

    public int getNumberOfPurchases() { return UNSET_VALUE; }

    public int getNumberOfSessions() { return UNSET_VALUE; }

    public float getSessionPercentile() { return UNSET_VALUE; }

    public float getSpendPercentile() { return UNSET_VALUE; }
}
