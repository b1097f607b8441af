// Stand-in for Play Games v2's PlayerStatsClient: the stand-in has no play history, so every figure is unset (-1).
package com.google.android.gms.games;

import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayerStatsClient {
    PlayerStatsClient() {}

    public Task<AnnotatedData<PlayerStats>> loadPlayerStats(boolean forceReload) {
        return Tasks.call(() -> { PlayGames.player(); return new AnnotatedData<>(new PlayerStats()); });
    }
}
