// Stand-in for Play Games v2's LeaderboardsClient: keeps the player's best score per leaderboard (higher is better,
// the same for every time span); the centred page holds the player's own entry, rank 1.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private final Map<String, LeaderboardScore> best = new HashMap<>();

    LeaderboardsClient() {}

    public Task<ScoreSubmissionData> submitScoreImmediate(String id, long score) { return submitScoreImmediate(id, score, null); }

    public Task<ScoreSubmissionData> submitScoreImmediate(String id, long score, String tag) {
        return Tasks.call(() -> {
            Player p = PlayGames.player();
            LeaderboardScore old = best.get(id);
            boolean newBest = old == null || score > old.getRawScore();
            if (newBest) best.put(id, new LeaderboardScore(1, score, tag, System.currentTimeMillis(), p));
            return new ScoreSubmissionData(id, p.getPlayerId(), new ScoreSubmissionData.Result(score, String.valueOf(score), tag, newBest));
        });
    }

    public Task<Intent> getLeaderboardIntent(String id) {
        return Tasks.call(() -> { PlayGames.player(); return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard_id", id); });
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.call(() -> { PlayGames.player(); return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"); });
    }

    /**
     * timeSpan, collection and maxResults are ignored here, unlike Play Games; the page holds at
     * most the player's own entry.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String id, int timeSpan, int collection, int maxResults) {
        return Tasks.call(() -> {
            PlayGames.player();
            LeaderboardScore s = best.get(id);
            return new AnnotatedData<>(new LeaderboardScores(new Leaderboard(id, id),
                    new LeaderboardScoreBuffer(s == null ? Collections.emptyList() : Collections.singletonList(s))));
        });
    }

    public static class LeaderboardScores {
        private final Leaderboard leaderboard;
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() { return leaderboard; }

        public LeaderboardScoreBuffer getScores() { return scores; }

        public void release() { scores.release(); }
    }
}
