// Stand-in for Play Games v2's ScoreSubmissionData: the stand-in keeps one best score, so every time span has
// the same result.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
    private final String leaderboardId, playerId;
    private final Result result;

    public ScoreSubmissionData(String leaderboardId, String playerId, Result result) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
        this.result = result;
    }

    public String getLeaderboardId() { return leaderboardId; }

    public String getPlayerId() { return playerId; }

    public Result getScoreResult(int timeSpan) { return result; }

    public static final class Result {
        public final long rawScore;
        public final String formattedScore, scoreTag;
        public final boolean newBest;

        public Result(long rawScore, String formattedScore, String scoreTag, boolean newBest) {
            this.rawScore = rawScore;
            this.formattedScore = formattedScore;
            this.scoreTag = scoreTag;
            this.newBest = newBest;
        }
    }
}
