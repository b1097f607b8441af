// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in intent carries the options; nothing is shown by
// itself, the caller's onActivityResult gets whatever result the host (or a test) returns for it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) { this.options = options; }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.serverClientId)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.email);
    }

    /**
     * This stub keeps no signed-in account, so signing out clears nothing; the SDK's signOut
     * clears the signed-in account.
     */
    public Task<Void> signOut() { return Tasks.call(() -> null); }
}
