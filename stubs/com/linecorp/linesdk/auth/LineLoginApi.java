// Stand-in for the LINE SDK's LineLoginApi (reached by reflection). The login intent carries the channel id, scopes
// and nonce; nothing is shown by itself. The result intent, e.g. the login intent handed back, gives the result:
// user id derived from the channel id, access token from both, an ID token when openid was asked for. A
// "response_code" extra (a LineApiResponseCode name, with an optional "error" message) gives that outcome instead;
// no result intent means the user backed out (CANCEL).
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

public final class LineLoginApi {
    private LineLoginApi() {}

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope s : params.scopes) scopes.add(s.getCode());
        // Unlike the SDK, this intent opens neither the LINE app nor a browser login.
        return new Intent("com.linecorp.linesdk.LOGIN").putExtra("channel_id", channelId)
                .putStringArrayListExtra("scopes", scopes).putExtra("nonce", params.nonce);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null) return new LineLoginResult(LineApiResponseCode.CANCEL, null, null, null, new LineApiError("cancelled"));
        String code = data.getStringExtra("response_code");
        if (code != null && !code.equals(LineApiResponseCode.SUCCESS.name()))
            return new LineLoginResult(LineApiResponseCode.valueOf(code), null, null, null, new LineApiError(data.getStringExtra("error")));
        String channelId = data.getStringExtra("channel_id");
        // No LINE server is asked: the ids and tokens come from the channel id alone, unlike the
        // SDK's.
        String userId = "U" + Long.toHexString(hash("user:" + channelId));
        String token = "line-" + Long.toHexString(hash(channelId + "|" + userId));
        ArrayList<String> scopes = data.getStringArrayListExtra("scopes");
        LineIdToken idToken = scopes != null && scopes.contains(Scope.OPENID_CONNECT.getCode())
                ? new LineIdToken("idtoken." + channelId + "." + userId + "." + data.getStringExtra("nonce")) : null;
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineCredential(new LineAccessToken(token)),
                new LineProfile(userId), idToken, null);
    }

    private static long hash(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() >>> 1;
    }
}
