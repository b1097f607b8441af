// Stand-in for Play Games v2's AchievementsClient: any achievement id is accepted; steps and unlock/reveal state are
// kept. The stand-in knows no step targets, so an incremental achievement counts as unlocked only once unlocked.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    private final Map<String, Integer> steps = new HashMap<>();
    private final Set<String> unlocked = new HashSet<>(), revealed = new HashSet<>();

    AchievementsClient() {}

    public Task<Void> unlockImmediate(String id) {
        return Tasks.call(() -> { PlayGames.player(); unlocked.add(id); revealed.add(id); return null; });
    }

    public Task<Void> revealImmediate(String id) {
        return Tasks.call(() -> { PlayGames.player(); revealed.add(id); return null; });
    }

    public Task<Boolean> incrementImmediate(String id, int n) {
        return Tasks.call(() -> { PlayGames.player(); steps.merge(id, n, Integer::sum); return unlocked.contains(id); });
    }

    public Task<Boolean> setStepsImmediate(String id, int n) {
        return Tasks.call(() -> { PlayGames.player(); steps.merge(id, n, Math::max); return unlocked.contains(id); });
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.call(() -> { PlayGames.player(); return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"); });
    }
}
