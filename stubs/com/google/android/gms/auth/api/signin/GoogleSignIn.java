// Stand-in for Google Sign-In's GoogleSignIn. The account comes from the result intent, e.g. the sign-in intent
// handed back: its client id goes into the ID token; the email is its "email" extra or derived from the client id
// (and is only returned when requested); the id is derived from the email. A "status_code" extra fails it
// (12501 = cancelled); no result intent means the user backed out (12501).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignIn {
    public static final String EXTRA_CLIENT_ID = "client_id", EXTRA_REQUEST_EMAIL = "request_email",
            EXTRA_EMAIL = "email", EXTRA_STATUS_CODE = "status_code";

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.hasExtra(EXTRA_STATUS_CODE)) {
            int code = data == null ? 12501 : data.getIntExtra(EXTRA_STATUS_CODE, 12501);
            return Tasks.forException(new ApiException(code, code == 12501 ? "Sign in cancelled" : "Sign in failed"));
        }
        String clientId = data.getStringExtra(EXTRA_CLIENT_ID);
        String email = data.getStringExtra(EXTRA_EMAIL);
        if (email == null) email = "user" + hash("email:" + clientId) % 1000000 + "@gmail.com";
        String id = "1" + hash("id:" + email);
        String idToken = clientId == null ? null : "google." + clientId + "." + id;
        return Tasks.forResult(new GoogleSignInAccount(id, data.getBooleanExtra(EXTRA_REQUEST_EMAIL, false) ? email : null, idToken));
    }

    static long hash(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() >>> 1;
    }
}
