// Stand-in for the VK SDK's VK: keeps the token-expired handlers it is given (the stand-in holds no token, so none expires).
// login starts a login intent carrying the scopes, for a result; onActivityResult answers from the result intent handed
// back: RESULT_OK with an intent gives a token made from its scopes and the "user_id" extra (default 1); anything else
// is a cancel. Results of other request codes are not VK's (false).
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VK {
    public static final int LOGIN_REQUEST_CODE = 282;
    public static final List<VKTokenExpiredHandler> tokenExpiredHandlers = new CopyOnWriteArrayList<>();

    public static void addTokenExpiredHandler(VKTokenExpiredHandler handler) { tokenExpiredHandlers.add(handler); }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        ArrayList<String> names = new ArrayList<>();
        for (VKScope s : scopes) names.add(s.name().toLowerCase());
        activity.startActivityForResult(new Intent("com.vk.api.sdk.LOGIN").putStringArrayListExtra("scopes", names), LOGIN_REQUEST_CODE);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != LOGIN_REQUEST_CODE) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        } else {
            int userId = data.getIntExtra("user_id", 1);
            callback.onLogin(new VKAccessToken(userId, "vk-" + userId + "-" + data.getStringArrayListExtra("scopes")));
        }
        return true;
    }
}
