package com.star.union.elvator.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.star.stubs.server.PlatformBackend;
import com.star.union.elvator.third.ChannelHarness;
import com.star.union.network.AdConstants;
import com.star.union.network.SdkHarness;
import com.star.union.network.plugin.ElvaTorAd;
import com.star.union.network.utils.ElvaTorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ad plug-in as the SDK loads it: server ad config → PangolinAd → reward load and play states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PangolinAdTest {

    @Test
    public void rewardAdLoadsFromTheServerConfigAndPlaysToTheListener() {
        ChannelHarness h = new ChannelHarness();
        PlatformBackend.addAdSlot("game_reward", "unit_reward", "REWARD");
        h.sdk.initAdModule();
        Object[] load = h.await("onRewardAdLoadStateChanged");
        assertEquals("game_reward", load[1]);
        assertEquals(AdConstants.RewardLoadState.CACHED, load[2]);
        assertTrue(ElvaTorAd.getInstance().isReady("game_reward"));

        ElvaTorAd.getInstance().showAd("game_reward", h.activity, Gravity.CENTER);
        assertEquals(AdConstants.RewardPlayState.PLAY_SUCCESS, h.await("onRewardAdPlayStateChanged")[2]);
        for (AdConstants.RewardPlayState s : new AdConstants.RewardPlayState[]{AdConstants.RewardPlayState.PLAY_SUCCESS,
                AdConstants.RewardPlayState.PLAY_END, AdConstants.RewardPlayState.PLAY_USER_REWARD, AdConstants.RewardPlayState.PLAY_CLOSE}) {
            Object[] play = h.await("onRewardAdPlayStateChanged");
            assertEquals("game_reward", play[1]);
            assertEquals(s, play[2]);
        }
        // after closing, the slot loads again
        assertEquals(AdConstants.RewardLoadState.CACHED, h.await("onRewardAdLoadStateChanged")[2]);
        assertFalse(ElvaTorAd.getInstance().isReady("unknown_slot"));
    }

    @Test
    public void aSecondGameSlotOnTheSameUnitGetsItsOwnReward() {
        ChannelHarness h = new ChannelHarness();
        PlatformBackend.addAdSlot("game_a", "unit_shared", "REWARD");
        PlatformBackend.addAdSlot("game_b", "unit_shared", "REWARD");
        h.sdk.initAdModule();
        assertEquals(AdConstants.RewardLoadState.CACHED, h.await("onRewardAdLoadStateChanged")[2]);

        ElvaTorAd.getInstance().showAd("game_b", h.activity, Gravity.CENTER);
        Object[] play;
        do play = h.await("onRewardAdPlayStateChanged"); while (play[2] != AdConstants.RewardPlayState.PLAY_USER_REWARD);
        assertEquals("game_b", play[1]);
    }

    @Test
    public void whereConsentRulesApplyTheAdNetworkGetsThePlayersOwnAnswer() {
        ChannelHarness h = new ChannelHarness();
        ElvaTorUtil.saveDataToSharedPreferences(h.activity, "enable_mda", "false");
        AppLovinPrivacySettings.hasUserConsent = null;
        AppLovinSdkConfiguration.consentDialogState = AppLovinSdkConfiguration.ConsentDialogState.APPLIES;
        try {
            PlatformBackend.addAdSlot("game_reward", "unit_reward", "REWARD");
            h.sdk.initAdModule();
            SdkHarness.until(() -> "the ad network's consent", () -> AppLovinPrivacySettings.hasUserConsent != null);
            assertFalse(AppLovinPrivacySettings.hasUserConsent);
        } finally {
            AppLovinSdkConfiguration.consentDialogState = AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN;
        }
    }
}
