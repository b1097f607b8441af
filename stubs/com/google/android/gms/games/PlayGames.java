// Stand-in for Play Games v2's PlayGames: one in-memory game service. Once PlayGamesSdk is initialised the device's
// player (id and name derived from the app's package) is signed in; achievements, best scores, events and saved
// games are kept in memory for the run.
package com.google.android.gms.games;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PlayGames {
    private static final GamesSignInClient SIGN_IN = new GamesSignInClient();
    private static final PlayersClient PLAYERS = new PlayersClient();
    private static final AchievementsClient ACHIEVEMENTS = new AchievementsClient();
    private static final LeaderboardsClient LEADERBOARDS = new LeaderboardsClient();
    private static final PlayerStatsClient STATS = new PlayerStatsClient();
    private static final EventsClient EVENTS = new EventsClient();
    private static final SnapshotsClient SNAPSHOTS = new SnapshotsClient();
    private static final RecallClient RECALL = new RecallClient();

    public static GamesSignInClient getGamesSignInClient(Activity a) { return SIGN_IN; }

    public static PlayersClient getPlayersClient(Activity a) { return PLAYERS; }

    public static AchievementsClient getAchievementsClient(Activity a) { return ACHIEVEMENTS; }

    public static LeaderboardsClient getLeaderboardsClient(Activity a) { return LEADERBOARDS; }

    public static PlayerStatsClient getPlayerStatsClient(Activity a) { return STATS; }

    public static EventsClient getEventsClient(Activity a) { return EVENTS; }

    public static SnapshotsClient getSnapshotsClient(Activity a) { return SNAPSHOTS; }

    public static RecallClient getRecallClient(Activity a) { return RECALL; }

    static Player player() throws Exception {
        if (PlayGamesSdk.app == null) throw new IllegalStateException("PlayGamesSdk.initialize() was not called");
        String id = "g" + hash(PlayGamesSdk.app.getPackageName());
        return new Player(id, "Player" + id.substring(id.length() - 4));
    }

    static long hash(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() >>> 1;
    }
}
