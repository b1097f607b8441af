// Stand-in for Play Games v2's PlayersClient.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {}

    public Task<Player> getCurrentPlayer() { return Tasks.call(PlayGames::player); }
}
