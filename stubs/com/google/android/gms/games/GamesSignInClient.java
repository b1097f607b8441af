// Stand-in for Play Games v2's GamesSignInClient: authenticated once PlayGamesSdk is initialised; the server auth
// code is derived from the client id asked for and the player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.call(() -> new AuthenticationResult(PlayGamesSdk.app != null));
    }

    /**
     * forceRefreshToken is ignored here; in Play Games it asks for a code that can also be
     * exchanged for a refresh token.
     */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        return Tasks.call(() -> "4/" + PlayGames.hash(serverClientId + "|" + PlayGames.player().getPlayerId()));
    }
}
