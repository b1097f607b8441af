// Stand-in for Play Games v2's RecallClient: the recall session id is derived from the player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class RecallClient {
    RecallClient() {}

    public Task<RecallAccess> requestRecallAccess() {
        return Tasks.call(() -> new RecallAccess("recall-" + PlayGames.hash("recall:" + PlayGames.player().getPlayerId())));
    }
}
