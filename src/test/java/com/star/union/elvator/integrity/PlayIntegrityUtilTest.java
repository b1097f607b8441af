package com.star.union.elvator.integrity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.star.union.elvator.third.ChannelHarness;
import com.star.union.network.plugin.interfaces.OnPlayIntegrityVerifyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Both integrity forms as the bridge requests them, and the token's verification by the platform. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayIntegrityUtilTest {
    private final ChannelHarness h = new ChannelHarness();
    private final PlayIntegrityUtil util = PlayIntegrityUtil.getInstance();


    /**
     * Shared tail of both tests: the second argument of onSuccess is the token, which the platform
     * must verify with result 20000.
     */
    private void verify(Object[] success) {
        assertEquals("onSuccess", success[0]);
        h.sdk.verifyPlayIntegrity((String) success[1], h.recorder(OnPlayIntegrityVerifyListener.class));
        assertEquals(20000, h.await("onResult")[1]);
    }

    @Test
    public void standardTokenWithTheCallersProjectNumberIsVerified() {
        util.init(h.activity, 987654321L);
        util.requestToken(PlayIntegrityUtil.sha256("order-1"), h.recorder(PlayIntegrityUtil.TokenCallback.class));
        verify(h.await("onSuccess"));
        // Checked only after a token came back, so it covers the init that took a project number.
        assertTrue(util.isPrepared());
    }

    @Test
    public void classicTokenWithoutAProjectNumberIsVerified() {
        // no project number in the manifest: the bridge falls back to 0 and the classic request
        if (!util.init(h.activity)) util.init(h.activity, 0L);
        // The classic form takes a nonce from createClassicNonce, not the sha256 digest the
        // standard form uses.
        util.requestClassicToken(PlayIntegrityUtil.createClassicNonce("unity:integrity:1"), h.recorder(PlayIntegrityUtil.TokenCallback.class));
        verify(h.await("onSuccess"));
    }
}
