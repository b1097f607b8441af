// Stand-in for Play Integrity's classic IntegrityManager: the token is derived from the project number and the
// nonce (no verdict is formed); no dialog can be shown, so showDialog answers 0.
package com.google.android.play.core.integrity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class IntegrityManager {
    IntegrityManager() {}

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest r) {
        return Tasks.call(() -> new IntegrityTokenResponse(IntegrityManagerFactory.token("classic", r.cloudProjectNumber, r.nonce)));
    }

    public Task<Integer> showDialog(IntegrityDialogRequest r) { return Tasks.call(() -> 0); }
}
