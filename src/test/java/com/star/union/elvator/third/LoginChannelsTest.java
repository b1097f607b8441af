package com.star.union.elvator.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.star.stubs.server.PlatformBackend;
import com.star.stubs.server.TwitterBackend;
import com.star.union.elvator.Utils.TwitterOauth;
import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.plugin.interfaces.OnBindListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Each login channel as SuAccount drives it (init, login(3), the channel's result back through
 * onActivityResult or the redirect), ending in the platform's account; plus bind/unbind through a channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginChannelsTest {
    private final ChannelHarness h = new ChannelHarness();

    /**
     * Awaits loginSuccess, checks the channel (second argument) and returns the account (third).
     */
    private AccountInfo loggedIn(String channel) {
        Object[] ok = h.await("loginSuccess");
        assertEquals(channel, ok[1]);
        return (AccountInfo) ok[2];
    }

    @Test
    public void googleSignInResultLogsIn() {
        ThirdGoogleOld.getInstance().init(h.activity);
        ThirdGoogleOld.getInstance().login(3);
        // The sign-in may start after login returns, so wait until an activity for result is
        // pending.
        ChannelHarness.until(() -> "sign-in started", () -> org.robolectric.Shadows.shadowOf(h.activity).peekNextStartedActivityForResult() != null);
        Intent signIn = h.startedIntent();
        ThirdGoogleOld.getInstance().onActivityResult(9001, Activity.RESULT_OK, signIn);
        assertTrue(loggedIn("google").getAccount_id() > 0);
    }

    @Test
    public void googleSignInBackedOutIsACancel() {
        ThirdGoogleOld.getInstance().init(h.activity);
        ThirdGoogleOld.getInstance().login(3);
        ChannelHarness.until(() -> "sign-in started", () -> org.robolectric.Shadows.shadowOf(h.activity).peekNextStartedActivityForResult() != null);
        // Take the started sign-in off the queue; a back-out carries no data.
        h.started();
        ThirdGoogleOld.getInstance().onActivityResult(9001, Activity.RESULT_CANCELED, null);
        h.await("cancelLogin");
    }

    @Test
    public void facebookLoginResultLogsIn() {
        ThirdFB.getInstance().init(h.activity);
        ThirdFB.getInstance().login(3);
        // Facebook's started intent goes back as its result under request code 64206.
        ThirdFB.getInstance().onActivityResult(64206, Activity.RESULT_OK, h.startedIntent());
        loggedIn("facebook");
    }

    @Test
    public void lineLoginResultLogsIn() {
        ThirdLine.getInstance().init(h.activity);
        ThirdLine.getInstance().login(3);
        // Line and VK are answered with the request code they started with, read from the started
        // activity.
        ShadowIntent line = new ShadowIntent(h.started());
        ThirdLine.getInstance().onActivityResult(line.requestCode, Activity.RESULT_OK, line.intent);
        loggedIn("line");
    }

    @Test
    public void vkLoginResultLogsInAndABackOutCancels() {
        ThirdVK.getInstance().init(h.activity);
        ThirdVK.getInstance().login(3);
        ShadowIntent vk = new ShadowIntent(h.started());
        ThirdVK.getInstance().onActivityResult(vk.requestCode, Activity.RESULT_OK, vk.intent);
        loggedIn("vk");

        // A second login on the same instance must start a new activity; its cancel carries no
        // data.
        ThirdVK.getInstance().login(3);
        vk = new ShadowIntent(h.started());
        ThirdVK.getInstance().onActivityResult(vk.requestCode, Activity.RESULT_CANCELED, null);
        h.await("cancelLogin");
    }

    @Test
    public void newVkRedirectWithItsStateLogsIn() {
        ThirdNewVK.getInstance().init(h.activity);
        ThirdNewVK.getInstance().login(3);
        Uri authorize = org.robolectric.Shadows.shadowOf(h.activity).getNextStartedActivity().getData();
        // Drop "?oauth2_params=" so the code, device id and state can be appended as the
        // redirect's own query.
        String redirect = authorize.getQueryParameter("redirect_uri").replace("?oauth2_params=", "");
        String state = authorize.getQueryParameter("state");
        // A redirect whose state differs from the one sent must be dropped with no listener call
        // at all.
        ThirdNewVK.getInstance().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect + "?code=c1&device_id=d1&state=wrong")));
        assertEquals("", h.names());
        ThirdNewVK.getInstance().onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(redirect + "?code=c1&device_id=d1&state=" + state)));
        loggedIn("vk");
    }

    @Test
    public void twitterOauthRedirectIsExchangedForATokenThatLogsIn() {
        TwitterOauth.TOKEN_URL = TwitterBackend.start();
        ThirdTwitter.getInstance().init(h.activity);
        ThirdTwitter.getInstance().login(3);
        Intent screen = org.robolectric.Shadows.shadowOf(h.activity).getNextStartedActivity();
        // The OAuth screen gets the authorize URL as its "url" extra; the redirect and state are
        // read from it.
        Uri authorize = Uri.parse(screen.getStringExtra("url"));
        String redirect = authorize.getQueryParameter("redirect_uri");
        TwitterOauth.getInstance().getAuthResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse(redirect + "?code=tw-code&state=" + authorize.getQueryParameter("state"))));
        loggedIn("twitter");
        String tokenRequest = TwitterBackend.lastRequest;
        // The exchange must send the code and a PKCE code_verifier.
        assertTrue(tokenRequest, tokenRequest.contains("code=tw-code") && tokenRequest.contains("code_verifier="));
    }

    @Test
    public void twitterOauthDeniedIsACancel() {
        ThirdTwitter.getInstance().init(h.activity);
        ThirdTwitter.getInstance().login(3);
        Uri authorize = Uri.parse(org.robolectric.Shadows.shadowOf(h.activity).getNextStartedActivity().getStringExtra("url"));
        // A denial still carries the matching state; error=access_denied must end as a cancel.
        TwitterOauth.getInstance().getAuthResult(new Intent(Intent.ACTION_VIEW, Uri.parse(authorize.getQueryParameter("redirect_uri")
                + "?error=access_denied&state=" + authorize.getQueryParameter("state"))));
        h.await("cancelLogin");
    }

    @Test
    public void closingTheTwitterOauthPageIsACancel() {
        ThirdTwitter.getInstance().init(h.activity);
        ThirdTwitter.getInstance().login(3);
        Intent screen = org.robolectric.Shadows.shadowOf(h.activity).getNextStartedActivity();
        // Destroying the OAuth screen before any redirect stands for the user closing it.
        org.robolectric.Robolectric.buildActivity(com.star.union.elvator.Utils.TwitterOauthActivity.class, screen).setup().destroy();
        h.await("cancelLogin");
    }

    @Test
    public void playGamesBuildLoginAndSwitchLogin() {
        ThirdGPG.getInstance().init(h.activity);
        ThirdGPG.getInstance().setThirdParam("", 12, "gpg", "");
        // login(9) logs in as tourist, then login(8) switches to the gpg account, and no other
        // call may be left over.
        ThirdGPG.getInstance().login(9);
        loggedIn("tourist");
        ThirdGPG.getInstance().login(8);
        loggedIn("gpg");
        assertEquals("", h.names());
    }

    @Test
    public void facebookBindsToAndUnbindsFromTheGuestAccount() {
        // A guest account has to exist before a channel can bind to it.
        h.login();
        ThirdFB.getInstance().init(h.activity);
        // login(1) binds and login(2) unbinds; both finish through the same Facebook result.
        ThirdFB.getInstance().login(1);
        ThirdFB.getInstance().onActivityResult(64206, Activity.RESULT_OK, h.startedIntent());
        AccountInfo bound = (AccountInfo) h.await("bindSuccess")[1];
        assertEquals(1, bound.getBind_infos().size());

        ThirdFB.getInstance().login(2);
        ThirdFB.getInstance().onActivityResult(64206, Activity.RESULT_OK, h.startedIntent());
        assertTrue(((AccountInfo) h.await("unBindSuccess")[1]).getBind_infos().isEmpty());
    }

    /** The activity started for a result, with its request code. */
    private static final class ShadowIntent {
        final int requestCode;
        final Intent intent;

        ShadowIntent(org.robolectric.shadows.ShadowActivity.IntentForResult r) {
            requestCode = r.requestCode;
            intent = r.intent;
        }
    }
}
