package com.star.union.elvator.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.games.leaderboard.LeaderboardVariant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Play Games achievements, leaderboards and saved games as the bridge's gpg* methods call them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdGPGGamesTest {
    private final ChannelHarness h = new ChannelHarness();
    private final ThirdGPGGames games = ThirdGPGGames.getInstance();
    private final ThirdGPGGames.OnGamesResultListener l = h.recorder(ThirdGPGGames.OnGamesResultListener.class);

    {
        games.init(h.activity);
    }

    /**
     * Awaits onSuccess, checks the action (second argument) and parses the third as JSON.
     */
    private JSONObject success(String action) throws Exception {
        Object[] r = h.await("onSuccess");
        assertEquals(action, r[1]);
        return new JSONObject((String) r[2]);
    }

    @Test
    public void achievementsUnlockAndCountSteps() throws Exception {
        games.unlockAchievement("ach_first", l);
        // Unlock reports the achievement id itself as the third argument, not JSON, so success()
        // doesn't apply.
        assertEquals("ach_first", h.await("onSuccess")[2]);
        games.incrementAchievement("ach_steps", 3, l);
        JSONObject inc = success("increment");
        assertEquals("ach_steps", inc.getString("achievementId"));
        assertEquals(3, inc.getInt("steps"));
    }

    @Test
    public void submittedScoreIsRankedForThePlayer() throws Exception {
        games.submitScore("lb_main", 1200L, l);
        assertEquals("lb_main", success("submitScore").getString("leaderboardId"));
        // The score submitted above is the only one, so it must be first on the page.
        games.loadPlayerCenteredScores("lb_main", LeaderboardVariant.TIME_SPAN_ALL_TIME, 0, 10, l);
        JSONObject scores = success("loadPlayerCenteredScores");
        assertEquals(1200L, scores.getJSONArray("scores").getJSONObject(0).getLong("rawScore"));
    }

    @Test
    public void cloudSaveKeepsContentAndDescriptionApart() throws Exception {
        // Content and description are stored separately; the write answers with the description.
        games.writeCloudSave("slot1", "{\"level\":7}", "Level 7", l);
        assertEquals("Level 7", success("cloudSaveWrite").getString("description"));
        games.readCloudSave("slot1", l);
        assertEquals("{\"level\":7}", success("cloudSaveRead").getString("content"));
        games.listCloudSaves(l);
        assertTrue(success("cloudSaveList").getJSONArray("saves").toString().contains("slot1"));
        games.deleteCloudSave("slot1", l);
        // The delete's result is only awaited, so the read below runs after it.
        h.await("onSuccess");
        games.readCloudSave("slot1", l);
        // A read after delete fails, reported with the action name as second argument.
        assertEquals("cloudSaveRead", h.await("onFailure")[1]);
    }
}
