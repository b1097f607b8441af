/*
 * Wraps the Play Games v2 client calls for achievements, leaderboards, player stats, events,
 * snapshot saves and recall behind one lazily created singleton, and reports outcomes as an action
 * name plus a string payload through OnGamesResultListener. Each public operation follows the same
 * pipeline: checkReady synchronously validates the stored Activity, the SDK class and Play
 * Services availability, then the arguments are checked, then ensureAuthenticated asks the sign-in
 * client and runs the real call only when the player is signed in. Results flow from GMS Task
 * listeners into static builders that turn buffers and result objects into JSON text before
 * notifySuccess or notifyFailure hand them on. The only shared mutable state is the Activity
 * stored by init, so init must come first, and the UI methods expect the host to forward
 * onActivityResult.
 */
package com.star.union.elvator.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.RecallAccess;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.SnapshotsClient.DataOrConflict;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;
import com.star.union.network.utils.Logger;
import com.star.union.network.utils.ElvaTorUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Third-party Google Play Games Services wrapper (Play Games SDK v2).
 *
 * <p>Covers achievements, leaderboards, player stats, events, snapshots
 * (cloud saves) and recall. Every call first checks that the player is
 * authenticated via {@code PlayGames.getGamesSignInClient}.
 *
 * <h3>Usage example</h3>
 * <pre>{@code
 * // init once in your Activity
 * ThirdGPGGames.getInstance().init(this);
 *
 * // unlock achievement
 * ThirdGPGGames.getInstance().unlockAchievement(ACHIEVEMENT_ID, new ThirdGPGGames.OnGamesResultListener() {
 *     public void onSuccess(String action, String data) { }
 *     public void onFailure(String action, int code, String message) { }
 * });
 * }</pre>
 *
 * <p>Requires dependency: {@code com.google.android.gms:play-services-games-v2}
 * in the host app (the presence of {@code PlayGamesSdk} is checked via
 * {@link ElvaTorUtil#isPresent}).
 */
public final class ThirdGPGGames {

    /**
     * Prefix for messages sent to Logger; the snapshot paths also write to android Log under their
     * own separate tag.
     */
    private static final String TAG = "ThirdGPGGames";

    /**
     * volatile is what makes the double-checked locking in getInstance safe: another thread cannot
     * see a reference to a half-constructed instance.
     */
    private static volatile ThirdGPGGames instance;

    /**
     * Null until init runs, and checkReady rejects every operation while it is null. A later init
     * call replaces it, so the most recent Activity is used for client lookups and for
     * startActivityForResult.
     */
    private Activity mActivity;

    /**
     * Private so that the only way to get an instance is through getInstance.
     */
    private ThirdGPGGames() {}

    /**
     * Lazy, thread-safe singleton access; the first caller creates the instance and later callers
     * get the same object.
     */
    public static ThirdGPGGames getInstance() {
        // This unsynchronized read lets calls skip the lock once the instance exists.
        if (instance == null) {
            synchronized (ThirdGPGGames.class) {
                // The second check inside the lock keeps two threads that both saw null from each
                // creating an instance.
                if (instance == null) instance = new ThirdGPGGames();
            }
        }
        // Returns the shared instance, which starts without an Activity until init is called on
        // it.
        return instance;
    }

    /**
     * Must be called once (typically in {@code Activity.onCreate}) before any
     * other method is used. Holds a reference to the current Activity, which
     * is required to resolve the Play Games client calls and to launch the
     * built-in UI screens.
     */
    public void init(Activity activity) {
        // The Activity is not validated; passing null returns the class to the uninitialised state
        // that checkReady reports as a failure.
        this.mActivity = activity;
    }

    // ==================== Achievements ====================

    /** unlockAchievement: unlocks an achievement; the player must be signed in. */
    public void unlockAchievement(final String achievementId, final OnGamesResultListener listener) {
        // checkReady returns true after it has already reported the failure, so the method just
        // returns. Readiness is checked before the arguments, so a missing init is reported even
        // when the id is also empty.
        if (checkReady("unlock", listener)) return;
        // TextUtils.isEmpty treats null and "" the same way. Both are rejected here before any
        // network or sign-in work starts.
        if (TextUtils.isEmpty(achievementId)) {
            notifyFailure(listener, "unlock", -1, "achievementId is empty");
            return;
        }
        // The lambda runs later, inside the sign-in Task callback. This method therefore returns
        // before the listener fires, and the listener is called at most once per path.
        ensureAuthenticated("unlock", listener, () -> {
            // This try catches exceptions thrown synchronously by the client lookup or the call
            // itself. Failures of the returned Task arrive through the complete listener instead.
            try {
                // unlockImmediate returns a Task that completes when the unlock has been
                // processed, so the listener gets the real outcome instead of a fire-and-forget
                // acknowledgement.
                PlayGames.getAchievementsClient(mActivity)
                        .unlockImmediate(achievementId)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                Logger.d(TAG + " unlock success: " + achievementId);
                                // The success payload for unlock is the bare achievement id, not
                                // JSON.
                                notifySuccess(listener, "unlock", achievementId);
                            } else {
                                // errorMsg falls back to the exception's class name, or to
                                // "unknown error" when there is no exception. The code is -1 on
                                // this path.
                                notifyFailure(listener, "unlock", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                // The full stack trace is logged before the short message is passed to the
                // listener.
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "unlock", -1, e.getMessage());
            }
        });
    }

    /**
     * incrementAchievement: data {"achievementId":"..","steps":<n>,"unlocked":<bool>}.
     *
     * @param delta number of steps to add.
     */
    public void incrementAchievement(final String achievementId, final int delta, final OnGamesResultListener listener) {
        if (checkReady("increment", listener)) return;
        // delta must be at least 1. Zero and negative values are rejected with the generic "params
        // invalid" message before sign-in is checked.
        if (TextUtils.isEmpty(achievementId) || delta <= 0) {
            notifyFailure(listener, "increment", -1, "params invalid");
            return;
        }
        // The increment only runs after an asynchronous authentication check that succeeds.
        ensureAuthenticated("increment", listener, () -> {
            try {
                PlayGames.getAchievementsClient(mActivity)
                        .incrementImmediate(achievementId, delta)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // The Task result is true when this increment unlocked the
                                // achievement. Boolean.TRUE.equals turns a null result into false
                                // instead of throwing while unboxing.
                                boolean unlocked = Boolean.TRUE.equals(task.getResult());
                                Logger.d(TAG + " increment success, unlocked=" + unlocked);
                                try {
                                    // Example: achievementId "ach_x", delta 3 and a true result
                                    // give {"achievementId":"ach_x","steps":3,"unlocked":true}.
                                    // Here steps is the delta that was added, not the new total.
                                    JSONObject j = new JSONObject();
                                    j.put("achievementId", achievementId);
                                    j.put("steps", delta);
                                    j.put("unlocked", unlocked);
                                    notifySuccess(listener, "increment", j.toString());
                                } catch (Throwable ignore) {
                                    // If building the JSON throws, success is still reported, with
                                    // only the id as the payload. Listeners must therefore accept
                                    // either shape.
                                    notifySuccess(listener, "increment", achievementId);
                                }
                            } else {
                                notifyFailure(listener, "increment", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "increment", -1, e.getMessage());
            }
        });
    }

    /** revealAchievement: reveals a hidden achievement. */
    public void revealAchievement(final String achievementId, final OnGamesResultListener listener) {
        // Same readiness gate as the other achievement calls; the action name reported is
        // "reveal".
        if (checkReady("reveal", listener)) return;
        if (TextUtils.isEmpty(achievementId)) {
            notifyFailure(listener, "reveal", -1, "achievementId is empty");
            return;
        }
        // The reveal only runs after the sign-in check passes.
        ensureAuthenticated("reveal", listener, () -> {
            try {
                PlayGames.getAchievementsClient(mActivity)
                        .revealImmediate(achievementId)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // On success the payload is the achievement id, matching unlock.
                                notifySuccess(listener, "reveal", achievementId);
                            } else {
                                // Task failures are reported with code -1 and the message from
                                // errorMsg.
                                notifyFailure(listener, "reveal", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "reveal", -1, e.getMessage());
            }
        });
    }

    /** setAchievementSteps: sets the absolute number of incremental achievement steps. */
    public void setAchievementSteps(final String achievementId, final int steps, final OnGamesResultListener listener) {
        // The action name "setSteps" is used in every report from this method.
        if (checkReady("setSteps", listener)) return;
        // steps must be positive, so a request to set zero steps is rejected here.
        if (TextUtils.isEmpty(achievementId) || steps <= 0) {
            notifyFailure(listener, "setSteps", -1, "params invalid");
            return;
        }
        ensureAuthenticated("setSteps", listener, () -> {
            try {
                PlayGames.getAchievementsClient(mActivity)
                        .setStepsImmediate(achievementId, steps)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful()) {
                                // As in incrementAchievement, a null result counts as not
                                // unlocked.
                                boolean unlocked = Boolean.TRUE.equals(task.getResult());
                                try {
                                    // Here steps is the absolute value requested. Example: setting
                                    // 5 steps on "a" without reaching the unlock threshold gives
                                    // {"achievementId":"a","steps":5,"unlocked":false}.
                                    JSONObject j = new JSONObject();
                                    j.put("achievementId", achievementId);
                                    j.put("steps", steps);
                                    j.put("unlocked", unlocked);
                                    notifySuccess(listener, "setSteps", j.toString());
                                } catch (Throwable ignore) {
                                    // A JSON failure falls back to a success whose payload is just
                                    // the id.
                                    notifySuccess(listener, "setSteps", achievementId);
                                }
                            } else {
                                notifyFailure(listener, "setSteps", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "setSteps", -1, e.getMessage());
            }
        });
    }

    /** Opens the official Play Games achievements UI (startActivityForResult). */
    public void showAchievementsUi(final OnGamesResultListener listener) {
        // This method has no arguments to validate, so only readiness and sign-in are checked.
        if (checkReady("showAchievements", listener)) return;
        // The intent is fetched only after the sign-in check passes.
        ensureAuthenticated("showAchievements", listener, () -> {
            try {
                // The intent arrives asynchronously. Separate success and failure listeners are
                // used here instead of one complete listener.
                PlayGames.getAchievementsClient(mActivity)
                        .getAchievementsIntent()
                        .addOnSuccessListener(intent -> {
                            try {
                                // RC_ACHIEVEMENTS_UI tags the launch so that onActivityResult can
                                // recognise its return. Success is reported as soon as the launch
                                // call returns, not when the screen closes, and the payload is
                                // empty.
                                mActivity.startActivityForResult(intent, RC_ACHIEVEMENTS_UI);
                                notifySuccess(listener, "showAchievements", "");
                            } catch (Throwable e) {
                                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                                // startActivityForResult can throw, for example when no Activity
                                // handles the intent. That throw becomes a failure report.
                                notifyFailure(listener, "showAchievements", -1, e.getMessage());
                            }
                        })
                        .addOnFailureListener(e -> notifyFailure(listener, "showAchievements", -1, errorMsg(e)));
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "showAchievements", -1, e.getMessage());
            }
        });
    }

    // ==================== Leaderboards ====================

    /**
     * Submit a score without a scoreTag. onSuccess data: the serialized
     * ScoreSubmissionData (leaderboardId, player id, and per-span results for
     * DAILY/WEEKLY/ALL_TIME).
     */
    public void submitScore(final String leaderboardId, final long rawScore, final OnGamesResultListener listener) {
        // Passes a null tag, so the overload below picks the two-argument submitScoreImmediate.
        submitScore(leaderboardId, rawScore, null, listener);
    }

    /**
     * Submit a score with an optional scoreTag.
     */
    public void submitScore(final String leaderboardId, final long rawScore, final String scoreTag,
                            final OnGamesResultListener listener) {
        // The same readiness gate as the other methods, under the action name "submitScore".
        if (checkReady("submitScore", listener)) return;
        // Only the leaderboard id is validated; any long rawScore, including negative values, is
        // passed through.
        if (TextUtils.isEmpty(leaderboardId)) {
            notifyFailure(listener, "submitScore", -1, "leaderboardId is empty");
            return;
        }
        ensureAuthenticated("submitScore", listener, () -> {
            try {
                // The client is held in a local so that both branches of the tag choice use the
                // same client.
                LeaderboardsClient client = PlayGames.getLeaderboardsClient(mActivity);
                // An empty or null scoreTag selects the tag-less variant, so "" is never sent as a
                // tag.
                Task<ScoreSubmissionData> task = TextUtils.isEmpty(scoreTag)
                        ? client.submitScoreImmediate(leaderboardId, rawScore)
                        : client.submitScoreImmediate(leaderboardId, rawScore, scoreTag);
                task.addOnCompleteListener(t -> {
                    // A successful task with a null result is treated as a failure. Because the
                    // exception is then null, the message becomes "unknown error".
                    if (t.isSuccessful() && t.getResult() != null) {
                        // The payload is the JSON from buildSubmissionJson, which may be "" if
                        // building it failed.
                        notifySuccess(listener, "submitScore", buildSubmissionJson(t.getResult()));
                    } else {
                        notifyFailure(listener, "submitScore", -1, errorMsg(t.getException()));
                    }
                });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "submitScore", -1, e.getMessage());
            }
        });
    }

    /** Opens the UI for a specific leaderboard (startActivityForResult). */
    public void showLeaderboardUi(final String leaderboardId, final OnGamesResultListener listener) {
        // The action name "showLeaderboard" is used in every report from this method.
        if (checkReady("showLeaderboard", listener)) return;
        // A null or empty id is rejected before the sign-in round trip.
        if (TextUtils.isEmpty(leaderboardId)) {
            notifyFailure(listener, "showLeaderboard", -1, "leaderboardId is empty");
            return;
        }
        ensureAuthenticated("showLeaderboard", listener, () -> {
            try {
                // getLeaderboardIntent only builds the screen intent for this id. An unknown id
                // surfaces through the failure listener or through the screen itself.
                PlayGames.getLeaderboardsClient(mActivity)
                        .getLeaderboardIntent(leaderboardId)
                        .addOnSuccessListener(intent -> {
                            try {
                                // RC_LEADERBOARD_UI lets onActivityResult match this screen.
                                // Success, with the id as payload, is reported at launch time.
                                mActivity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                notifySuccess(listener, "showLeaderboard", leaderboardId);
                            } catch (Throwable e) {
                                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                                notifyFailure(listener, "showLeaderboard", -1, e.getMessage());
                            }
                        })
                        .addOnFailureListener(e -> notifyFailure(listener, "showLeaderboard", -1, errorMsg(e)));
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "showLeaderboard", -1, e.getMessage());
            }
        });
    }

    /** Opens the UI listing all leaderboards (startActivityForResult). */
    public void showAllLeaderboardsUi(final OnGamesResultListener listener) {
        // The action name "showAllLeaderboards" is reported on every path.
        if (checkReady("showAllLeaderboards", listener)) return;
        ensureAuthenticated("showAllLeaderboards", listener, () -> {
            try {
                // The all-leaderboards intent takes no id, so only readiness and sign-in can fail
                // before the lookup.
                PlayGames.getLeaderboardsClient(mActivity)
                        .getAllLeaderboardsIntent()
                        .addOnSuccessListener(intent -> {
                            try {
                                // The request code is different from the single-leaderboard
                                // screen, but onActivityResult handles both in the same way. The
                                // success payload is empty.
                                mActivity.startActivityForResult(intent, RC_LEADERBOARDS_UI);
                                notifySuccess(listener, "showAllLeaderboards", "");
                            } catch (Throwable e) {
                                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                                notifyFailure(listener, "showAllLeaderboards", -1, e.getMessage());
                            }
                        })
                        .addOnFailureListener(e -> notifyFailure(listener, "showAllLeaderboards", -1, errorMsg(e)));
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "showAllLeaderboards", -1, e.getMessage());
            }
        });
    }

    /**
     * Load a page of scores around the current player.
     *
     * @param timeSpan   LeaderboardVariant.TIME_SPAN_DAILY / WEEKLY / ALL_TIME
     * @param collection LeaderboardVariant.COLLECTION_PUBLIC / SOCIAL
     * @param maxResults page size, clamped to [1..25]
     */
    public void loadPlayerCenteredScores(final String leaderboardId, final int timeSpan,
                                         final int collection, final int maxResults,
                                         final OnGamesResultListener listener) {
        // The action name "loadPlayerCenteredScores" is used for every report.
        if (checkReady("loadPlayerCenteredScores", listener)) return;
        // Only the id is validated. timeSpan and collection are passed to the client unchecked.
        if (TextUtils.isEmpty(leaderboardId)) {
            notifyFailure(listener, "loadPlayerCenteredScores", -1, "leaderboardId is empty");
            return;
        }
        // Clamps the page size to 1..25. For example, 0 or -4 becomes 1, 100 becomes 25 and 10
        // stays 10.
        final int pageSize = Math.max(1, Math.min(25, maxResults));
        ensureAuthenticated("loadPlayerCenteredScores", listener, () -> {
            try {
                // The clamped pageSize is used, not the raw maxResults.
                PlayGames.getLeaderboardsClient(mActivity)
                        .loadPlayerCenteredScores(leaderboardId, timeSpan, collection, pageSize)
                        .addOnCompleteListener(task -> {
                            // A null result is reported as a failure, like a failed task.
                            if (task.isSuccessful() && task.getResult() != null) {
                                // buildScoresJson releases the score buffers after copying them,
                                // and returns "" when the scores object is null.
                                notifySuccess(listener, "loadPlayerCenteredScores", buildScoresJson(task.getResult()));
                            } else {
                                notifyFailure(listener, "loadPlayerCenteredScores", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "loadPlayerCenteredScores", -1, e.getMessage());
            }
        });
    }

    // ==================== Player Stats ====================

    /** loadPlayerStats: data {"stale":<bool>,...}. */
    public void loadPlayerStats(final boolean forceReload, final OnGamesResultListener listener) {
        // The action name here is "gameStatsLoadPlayerStats", not the method name.
        if (checkReady("gameStatsLoadPlayerStats", listener)) return;
        ensureAuthenticated("gameStatsLoadPlayerStats", listener, () -> {
            try {
                // forceReload true asks for fresh server data instead of locally cached stats.
                PlayGames.getPlayerStatsClient(mActivity)
                        .loadPlayerStats(forceReload)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful() && task.getResult() != null) {
                                // The payload always includes the stale flag, plus the stat fields
                                // when stats are present.
                                notifySuccess(listener, "gameStatsLoadPlayerStats", buildPlayerStatsJson(task.getResult()));
                            } else {
                                // errorMsg supplies a fallback text when the task has no
                                // exception.
                                notifyFailure(listener, "gameStatsLoadPlayerStats", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "gameStatsLoadPlayerStats", -1, e.getMessage());
            }
        });
    }

    // ==================== Games Events ====================

    /**
     * incrementGameEvent: data {"eventId":"..","amount":<n>}. Success is
     * reported right after the increment call, without waiting for a result.
     */
    public void incrementGameEvent(final String eventId, final int amount, final OnGamesResultListener listener) {
        // The action name "gameStatsIncrementEvent" is reported on every path.
        if (checkReady("gameStatsIncrementEvent", listener)) return;
        // amount may be zero but not negative, so an increment of 0 passes validation.
        if (TextUtils.isEmpty(eventId) || amount < 0) {
            notifyFailure(listener, "gameStatsIncrementEvent", -1, "params invalid");
            return;
        }
        ensureAuthenticated("gameStatsIncrementEvent", listener, () -> {
            try {
                // EventsClient.increment returns nothing here, so there is no Task to wait for.
                // Success follows as soon as the call returns.
                EventsClient client = PlayGames.getEventsClient(mActivity);
                client.increment(eventId, amount);
                // Example payload for eventId "e1" and amount 2: {"eventId":"e1","amount":2}. A
                // throw while building it lands in the catch below and is reported as a failure
                // after the increment was issued.
                JSONObject j = new JSONObject();
                j.put("eventId", eventId);
                j.put("amount", amount);
                notifySuccess(listener, "gameStatsIncrementEvent", j.toString());
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "gameStatsIncrementEvent", -1, e.getMessage());
            }
        });
    }

    /** loadGameEvents: data {"stale":<bool>,"events":[{...},...]}. */
    public void loadGameEvents(final boolean forceReload, final OnGamesResultListener listener) {
        // The action name "gameStatsLoadEvents" is used in every report.
        if (checkReady("gameStatsLoadEvents", listener)) return;
        ensureAuthenticated("gameStatsLoadEvents", listener, () -> {
            try {
                // forceReload is passed straight to load, and the result goes to the shared
                // handleEventsResult.
                PlayGames.getEventsClient(mActivity)
                        .load(forceReload)
                        .addOnCompleteListener(task -> handleEventsResult("gameStatsLoadEvents", task, listener));
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "gameStatsLoadEvents", -1, e.getMessage());
            }
        });
    }

    /**
     * loadGameEventsByIds: data {"stale":<bool>,"events":[{...},...]}.
     * eventIds must not be empty.
     */
    public void loadGameEventsByIds(final boolean forceReload, final String[] eventIds,
                                    final OnGamesResultListener listener) {
        if (checkReady("gameStatsLoadEventsByIds", listener)) return;
        // A null or zero-length id array is rejected before sign-in. Individual ids inside the
        // array are not checked.
        if (eventIds == null || eventIds.length == 0) {
            notifyFailure(listener, "gameStatsLoadEventsByIds", -1, "eventIds is empty");
            return;
        }
        ensureAuthenticated("gameStatsLoadEventsByIds", listener, () -> {
            try {
                // loadByIds receives the caller's array directly. Its result goes through the same
                // handler and JSON shape as loadGameEvents.
                PlayGames.getEventsClient(mActivity)
                        .loadByIds(forceReload, eventIds)
                        .addOnCompleteListener(task -> handleEventsResult("gameStatsLoadEventsByIds", task, listener));
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "gameStatsLoadEventsByIds", -1, e.getMessage());
            }
        });
    }

    // ==================== CloudSave (Snapshots) ====================

    /** writeCloudSave: open (create if missing) + write content + commitAndClose. */
    public void writeCloudSave(final String saveName, final String content,
                               final String description, final OnGamesResultListener listener) {
        // The action name "cloudSaveWrite" is used in every report.
        if (checkReady("cloudSaveWrite", listener)) return;
        // Only the save name is validated here; content and description are handled later.
        if (TextUtils.isEmpty(saveName)) {
            notifyFailure(listener, "cloudSaveWrite", -1, "saveName is empty");
            return;
        }
        ensureAuthenticated("cloudSaveWrite", listener, () -> {
            try {
                // The client is kept in a local so that the same client that opened the snapshot
                // also commits it.
                SnapshotsClient client = PlayGames.getSnapshotsClient(mActivity);
                // true creates the save when it does not exist. The most-recently-modified policy
                // lets the SDK settle conflicts by keeping the newer version.
                client.open(saveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                        .addOnCompleteListener(openTask -> {
                            // Either a failed open or a null result ends the write before anything
                            // is touched.
                            if (!openTask.isSuccessful() || openTask.getResult() == null) {
                                notifyFailure(listener, "cloudSaveWrite", -1, errorMsg(openTask.getException()));
                                return;
                            }
                            try {
                                DataOrConflict<Snapshot> dataOrConflict = openTask.getResult();
                                // A conflict result carries no writable data, so the write stops
                                // with "snapshot conflict" and no data is written.
                                if (dataOrConflict.isConflict()) {
                                    Log.d("G_Cloud", "result.isConflict");
                                    notifyFailure(listener, "cloudSaveWrite", -1, "snapshot conflict");
                                    return;
                                }
                                // getData holds the opened snapshot when there is no conflict. A
                                // null value is still checked for below.
                                Snapshot snapshot = dataOrConflict.getData();
                                if (null == snapshot) {
                                    Log.d("G_Cloud", "snapshot open failed");
                                    notifyFailure(listener, "cloudSaveWrite", -1, "snapshot open failed");
                                    return;
                                }
                                // writeBytes replaces the snapshot's contents with the UTF-8 bytes
                                // of content. A null content throws here and is reported through
                                // the catch below.
                                final SnapshotContents contents = snapshot.getSnapshotContents();
                                contents.writeBytes(content.getBytes(StandardCharsets.UTF_8));
                                // A null description is stored as "", so the metadata change never
                                // carries null.
                                SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                                        .setDescription(description == null ? "" : description).build();
                                // commitAndClose both saves and closes the snapshot. Its success
                                // value is the committed metadata, read back for the payload.
                                client.commitAndClose(snapshot, metadataChange)
                                        .addOnSuccessListener(metaDataTask -> {
                                            try {
                                                Log.d("G_Cloud", "commit Success");
                                                // Example payload:
                                                // {"saveName":"slot1","description":"Level
                                                // 3","lastModifiedTimestamp":<millis>}.
                                                JSONObject j = new JSONObject();
                                                j.put("saveName", saveName);
                                                // Null metadata gives an empty description and a
                                                // timestamp of 0.
                                                j.put("description", metaDataTask == null ? "" : nullToEmpty(metaDataTask.getDescription()));
                                                j.put("lastModifiedTimestamp", metaDataTask == null ? 0L : metaDataTask.getLastModifiedTimestamp());
                                                notifySuccess(listener, "cloudSaveWrite", j.toString());
                                            } catch (Throwable ex) {
                                                // A JSON failure after the commit still reports
                                                // success, because the data was saved, with just the
                                                // save name as the payload.
                                                notifySuccess(listener, "cloudSaveWrite", saveName);
                                                Log.e("G_Cloud", "commit failed:" + ex.getMessage());
                                            }
                                        })
                                        .addOnFailureListener(ex -> {
                                            // A commit failure is reported with the errorMsg text,
                                            // and the log line records the raw message.
                                            notifyFailure(listener, "cloudSaveWrite", -1, errorMsg(ex));
                                            Log.d("G_Cloud", "cloudSaveWrite FAILED:" + ex.getMessage());
                                        });
                            } catch (Throwable e) {
                                // This catches throws between open and commit, such as from
                                // writeBytes or the metadata builder.
                                notifyFailure(listener, "cloudSaveWrite", -1, e.getMessage());
                            }
                        });
            } catch (Throwable e) {
                // This catch covers synchronous throws from getSnapshotsClient or open itself.
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "cloudSaveWrite", -1, e.getMessage());
            }
        });
    }

    /** readCloudSave: open by uniqueName + read full contents as UTF-8 string. */
    public void readCloudSave(final String saveName, final OnGamesResultListener listener) {
        // The action name "cloudSaveRead" is used in every report.
        if (checkReady("cloudSaveRead", listener)) return;
        // An empty name is rejected before any snapshot is opened.
        if (TextUtils.isEmpty(saveName)) {
            notifyFailure(listener, "cloudSaveRead", -1, "saveName is empty");
            return;
        }
        ensureAuthenticated("cloudSaveRead", listener, () -> {
            try {
                // The read path opens with createIfNotFound false, so it never creates a save as a
                // side effect.
                PlayGames.getSnapshotsClient(mActivity)
                        .open(saveName, false, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                        .addOnCompleteListener(openTask -> {
                            // A missing save or a failed open is reported as a failure here.
                            if (!openTask.isSuccessful() || openTask.getResult() == null) {
                                notifyFailure(listener, "cloudSaveRead", -1, errorMsg(openTask.getException()));
                                return;
                            }
                            try {
                                DataOrConflict<Snapshot> dataOrConflict = openTask.getResult();
                                // A conflict is reported as a failure and no contents are
                                // returned.
                                if (dataOrConflict.isConflict()) {
                                    notifyFailure(listener, "cloudSaveRead", -1, "snapshot conflict");
                                    return;
                                }
                                Snapshot snapshot = dataOrConflict.getData();
                                // A null snapshot is reported with its own message, separate from
                                // the open-task failure above.
                                if (null == snapshot) {
                                    notifyFailure(listener, "cloudSaveRead", -1, "snapshot open failed");
                                    return;
                                }
                                final SnapshotContents contents = snapshot.getSnapshotContents();
                                // readFully reads all of the snapshot's bytes into memory at once.
                                final byte[] data = contents.readFully();
                                // discardAndClose releases the open snapshot without writing
                                // changes. It comes after readFully because the bytes must be read
                                // first.
                                PlayGames.getSnapshotsClient(mActivity).discardAndClose(snapshot);
                                // The bytes are decoded as UTF-8, matching how writeCloudSave
                                // encoded them.
                                String value = new String(data, StandardCharsets.UTF_8);
                                // Example payload: {"saveName":"slot1","content":"<saved text>"},
                                // with the content inside a JSON string.
                                JSONObject j = new JSONObject();
                                j.put("saveName", saveName);
                                j.put("content", value);
                                notifySuccess(listener, "cloudSaveRead", j.toString());
                            } catch (Throwable e) {
                                notifyFailure(listener, "cloudSaveRead", -1, e.getMessage());
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "cloudSaveRead", -1, e.getMessage());
            }
        });
    }

    /** deleteCloudSave: open by uniqueName then delete by metadata. */
    public void deleteCloudSave(final String saveName, final OnGamesResultListener listener) {
        // The action name "cloudSaveDelete" is used in every report.
        if (checkReady("cloudSaveDelete", listener)) return;
        // A null or empty saveName fails immediately.
        if (TextUtils.isEmpty(saveName)) {
            notifyFailure(listener, "cloudSaveDelete", -1, "saveName is empty");
            return;
        }
        ensureAuthenticated("cloudSaveDelete", listener, () -> {
            try {
                // The same client instance opens the snapshot and then deletes it.
                SnapshotsClient client = PlayGames.getSnapshotsClient(mActivity);
                // Opening without creation means a missing name fails here, instead of being
                // created and then deleted.
                client.open(saveName, false, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                        .addOnCompleteListener(openTask -> {
                            if (!openTask.isSuccessful() || openTask.getResult() == null) {
                                notifyFailure(listener, "cloudSaveDelete", -1, errorMsg(openTask.getException()));
                                return;
                            }
                            try {
                                DataOrConflict<Snapshot> dataOrConflict = openTask.getResult();
                                // A conflict aborts the delete, and no version is removed.
                                if (dataOrConflict.isConflict()) {
                                    notifyFailure(listener, "cloudSaveDelete", -1, "snapshot conflict");
                                    return;
                                }
                                Snapshot snapshot = dataOrConflict.getData();
                                // delete works from the snapshot's metadata, so a snapshot without
                                // metadata is treated as a failed open.
                                if (null == snapshot || null == snapshot.getMetadata()) {
                                    notifyFailure(listener, "cloudSaveDelete", -1, "snapshot open failed");
                                    return;
                                }
                                // On success the payload is the save name that was asked for.
                                client.delete(snapshot.getMetadata())
                                        .addOnSuccessListener(v -> notifySuccess(listener, "cloudSaveDelete", saveName))
                                        .addOnFailureListener(e -> notifyFailure(listener, "cloudSaveDelete", -1, errorMsg(e)));
                            } catch (Throwable e) {
                                notifyFailure(listener, "cloudSaveDelete", -1, e.getMessage());
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "cloudSaveDelete", -1, e.getMessage());
            }
        });
    }

    /** listCloudSaves: snapshot metadata list {"saves":[{...},...]}. */
    public void listCloudSaves(final OnGamesResultListener listener) {
        // Lists saved-game metadata only; the save contents are not read.
        if (checkReady("cloudSaveList", listener)) return;
        ensureAuthenticated("cloudSaveList", listener, () -> {
            try {
                PlayGames.getSnapshotsClient(mActivity)
                        .load(false)
                        .addOnCompleteListener(task -> {
                            if (task.isSuccessful() && task.getResult() != null) {
                                // Declared outside the try so that the finally block can release
                                // it.
                                SnapshotMetadataBuffer metadataBuffer = null;
                                try {
                                    AnnotatedData<SnapshotMetadataBuffer> annotatedData = task.getResult();
                                    // A null buffer leads to an empty saves array, not a failure.
                                    metadataBuffer = annotatedData.get();
                                    JSONArray saves = new JSONArray();
                                    if (null != metadataBuffer) {
                                        // The count is read once before the loop. Each entry
                                        // becomes one JSON object with its unique name,
                                        // description, timestamp and played time.
                                        for (int i = 0, count = metadataBuffer.getCount(); i < count; i++) {
                                            SnapshotMetadata metadata = metadataBuffer.get(i);
                                            JSONObject j = new JSONObject();
                                            j.put("saveName", metadata.getUniqueName());
                                            j.put("description", nullToEmpty(metadata.getDescription()));
                                            j.put("lastModifiedTimestamp", metadata.getLastModifiedTimestamp());
                                            // The played time is stored in milliseconds under the
                                            // key playedTimeMillis.
                                            j.put("playedTimeMillis", metadata.getPlayedTime());
                                            saves.put(j);
                                        }
                                    }
                                    JSONObject result = new JSONObject();
                                    result.put("saves", saves);
                                    // Example result:
                                    // {"saves":[{"saveName":"slot1","description":"","lastModifiedTimestamp":<millis>,"playedTimeMillis":0}]}.
                                    notifySuccess(listener, "cloudSaveList", result.toString());
                                } catch (Throwable e) {
                                    notifyFailure(listener, "cloudSaveList", -1, e.getMessage());
                                } finally {
                                    // The buffer is released on both the success and the exception
                                    // path once it has been obtained.
                                    if (null != metadataBuffer) metadataBuffer.release();
                                }
                            } else {
                                notifyFailure(listener, "cloudSaveList", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "cloudSaveList", -1, e.getMessage());
            }
        });
    }

    // ==================== RecallClient ====================

    /** requestRecallSessionId: data {"sessionId":"..."}. */
    public void requestRecallSessionId(final OnGamesResultListener listener) {
        // The action name "recallRequest" is used in every report.
        if (checkReady("recallRequest", listener)) return;
        ensureAuthenticated("recallRequest", listener, () -> {
            try {
                // The recall access request only runs for a player who is signed in.
                PlayGames.getRecallClient(mActivity)
                        .requestRecallAccess()
                        .addOnCompleteListener(task -> {
                            // A null result is treated as a failure, so the branch below has
                            // non-null access.
                            if (task.isSuccessful() && task.getResult() != null) {
                                try {
                                    RecallAccess recallAccess = task.getResult();
                                    JSONObject j = new JSONObject();
                                    // A null session id is sent as "", giving {"sessionId":""}
                                    // rather than a missing key.
                                    j.put("sessionId", recallAccess == null ? "" : nullToEmpty(recallAccess.getSessionId()));
                                    notifySuccess(listener, "recallRequest", j.toString());
                                } catch (Throwable e) {
                                    notifyFailure(listener, "recallRequest", -1, e.getMessage());
                                }
                            } else {
                                notifyFailure(listener, "recallRequest", -1, errorMsg(task.getException()));
                            }
                        });
            } catch (Throwable e) {
                Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
                notifyFailure(listener, "recallRequest", -1, e.getMessage());
            }
        });
    }

    // ==================== Lifecycle ====================

    /**
     * Forward the {@code onActivityResult} from the host Activity. Only logs
     * when one of the achievements/leaderboards screens opened by this class
     * is closed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward all of its results here.
        if (requestCode != RC_ACHIEVEMENTS_UI && requestCode != RC_LEADERBOARD_UI && requestCode != RC_LEADERBOARDS_UI) return;
        // Nothing is reported to any listener when a screen closes; the close is only logged.
        Logger.d(TAG + " ui closed, requestCode=" + requestCode + ", resultCode=" + resultCode);
    }

    // ==================== Internal ====================

    public static final int RC_ACHIEVEMENTS_UI = 9101;
    /**
     * Together with RC_ACHIEVEMENTS_UI, these request codes tag the screens launched by this class
     * and are matched in onActivityResult. Host request codes must differ from them to avoid being
     * mistaken for these screens.
     */
    public static final int RC_LEADERBOARD_UI = 9102;
    public static final int RC_LEADERBOARDS_UI = 9103;

    /**
     * Returns true when the caller must stop, after the failure has already been reported; false
     * means ready. The checks run in order: init first, then the SDK class, then Play Services.
     */
    private boolean checkReady(String action, OnGamesResultListener listener) {
        // This check comes first, because both later checks need the Activity.
        if (mActivity == null) {
            notifyFailure(listener, action, -1, "ThirdGPGGames not init, call init(activity) first");
            return true;
        }
        // ElvaTorUtil.isPresent is given the PlayGamesSdk class name. A false result is reported
        // instead of letting a later PlayGames call fail.
        if (!ElvaTorUtil.isPresent("com.google.android.gms.games.PlayGamesSdk")) {
            notifyFailure(listener, action, -1, "play-services-games-v2 dependency missing");
            return true;
        }
        // Any result other than SUCCESS stops the call. The availability code is passed on as
        // errCode, so callers can tell it apart from the -1 failures.
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (availability != ConnectionResult.SUCCESS) {
            notifyFailure(listener, action, availability, "Google Play Services not available");
            return true;
        }
        return false;
    }

    /**
     * Checks authentication via {@code GamesSignInClient.isAuthenticated}
     * before running {@code runnable}. If not authenticated, reports a failure
     * to {@code listener} with action {@code action}.
     *
     * @param action   the business action name (used in failure reports)
     * @param listener result listener
     * @param runnable authenticated branch
     */
    private void ensureAuthenticated(String action, OnGamesResultListener listener, Runnable runnable) {
        // The try covers synchronous throws while getting the sign-in client.
        try {
            PlayGames.getGamesSignInClient(mActivity)
                    .isAuthenticated()
                    .addOnCompleteListener(task -> {
                        // A failed task, a null result and an isAuthenticated of false are all
                        // treated as not signed in. This method never starts a sign-in itself.
                        boolean authenticated = task.isSuccessful()
                                && task.getResult() != null
                                && task.getResult().isAuthenticated();
                        if (authenticated) {
                            // The runnable runs inside the Task callback, which GMS delivers on
                            // the main thread when no executor is given. That is why the UI
                            // launches can call startActivityForResult directly.
                            runnable.run();
                        } else {
                            notifyFailure(listener, action, -1, "Not authenticated with Google Play Games");
                        }
                    });
        } catch (Throwable e) {
            Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
            notifyFailure(listener, action, -1, e.getMessage());
        }
    }

    /**
     * Fallback chain: a null throwable gives "unknown error". For example, an IOException with a
     * null or empty message gives "IOException".
     */
    private static String errorMsg(Throwable t) {
        if (t == null) return "unknown error";
        String msg = t.getMessage();
        if (TextUtils.isEmpty(msg)) msg = t.getClass().getSimpleName();
        return msg;
    }

    /**
     * Keeps null strings out of the JSON payloads by replacing them with "".
     */
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Builds {"leaderboardId","playerId","results":{"daily","weekly","allTime"}}. If anything
     * throws, it returns "", which reaches the listener as an empty success payload.
     */
    private static String buildSubmissionJson(ScoreSubmissionData data) {
        try {
            JSONObject j = new JSONObject();
            j.put("leaderboardId", data.getLeaderboardId());
            j.put("playerId", data.getPlayerId());
            JSONObject spans = new JSONObject();
            // putSpan leaves out a time span whose result is null, so results may hold fewer than
            // three keys.
            putSpan(spans, "daily", data.getScoreResult(LeaderboardVariant.TIME_SPAN_DAILY));
            putSpan(spans, "weekly", data.getScoreResult(LeaderboardVariant.TIME_SPAN_WEEKLY));
            putSpan(spans, "allTime", data.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME));
            j.put("results", spans);
            return j.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Copies the public fields of one time-span result. A null result is skipped, and a JSON error
     * silently leaves that key out.
     */
    private static void putSpan(JSONObject spans, String key, ScoreSubmissionData.Result result) {
        if (result == null) return;
        try {
            JSONObject r = new JSONObject();
            r.put("rawScore", result.rawScore);
            r.put("formattedScore", result.formattedScore);
            // With Android's JSONObject, putting a null scoreTag removes the key instead of
            // storing null.
            r.put("scoreTag", result.scoreTag);
            r.put("newBest", result.newBest);
            spans.put(key, r);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns "" when the scores object is null. Otherwise it returns a JSON object with the
     * leaderboard id, name and scores array.
     */
    private static String buildScoresJson(AnnotatedData<LeaderboardsClient.LeaderboardScores> annotated) {
        LeaderboardsClient.LeaderboardScores scores = annotated.get();
        if (scores == null) return "";
        JSONObject result = new JSONObject();
        try {
            // The leaderboard fields are added only when the leaderboard is present, so they may
            // be missing from the output.
            if (scores.getLeaderboard() != null) {
                result.put("leaderboardId", scores.getLeaderboard().getLeaderboardId());
                result.put("leaderboardName", scores.getLeaderboard().getDisplayName());
            }
            JSONArray arr = new JSONArray();
            LeaderboardScoreBuffer buffer = scores.getScores();
            // The count is read once, and every score entry is turned into JSON by getJsonObject.
            for (int i = 0, count = buffer.getCount(); i < count; i++) {
                arr.put(getJsonObject(buffer.get(i)));
            }
            // The buffer is released once every entry has been copied. A throw earlier skips this
            // release, and the result may then lack "scores".
            buffer.release();
            result.put("scores", arr);
        } catch (Throwable ignore) {
        }
        try {
            // This release has its own try, so it runs even when building the JSON above failed.
            scores.release();
        } catch (Throwable ignore) {
        }
        // Whatever was gathered is returned, so a partial object can reach the listener as a
        // success.
        return result.toString();
    }

    /**
     * The stale flag goes in first. When stats is null, the payload is just {"stale":<bool>}.
     */
    private static String buildPlayerStatsJson(AnnotatedData<PlayerStats> annotated) {
        JSONObject result = new JSONObject();
        try {
            PlayerStats stats = annotated.get();
            result.put("stale", annotated.isStale());
            if (stats != null) {
                // Example:
                // {"stale":false,"averageSessionLength":12.5,"daysSinceLastPlayed":1,...}. The
                // stat values are copied as the SDK returns them.
                result.put("averageSessionLength", stats.getAverageSessionLength());
                result.put("daysSinceLastPlayed", stats.getDaysSinceLastPlayed());
                result.put("numberOfPurchases", stats.getNumberOfPurchases());
                result.put("numberOfSessions", stats.getNumberOfSessions());
                result.put("sessionPercentile", stats.getSessionPercentile());
                result.put("spendPercentile", stats.getSpendPercentile());
            }
        } catch (Throwable ignore) {
        }
        return result.toString();
    }

    /**
     * Shared by both event loaders, so that load and loadByIds produce the same success and
     * failure shape.
     */
    private static void handleEventsResult(String action, Task<AnnotatedData<EventBuffer>> task,
                                           OnGamesResultListener listener) {
        // A null result counts as a failure, just as a failed task does.
        if (task.isSuccessful() && task.getResult() != null) {
            notifySuccess(listener, action, buildEventsJson(task.getResult()));
        } else {
            notifyFailure(listener, action, -1, errorMsg(task.getException()));
        }
    }

    /**
     * Produces {"stale":<bool>,"events":[...]}. The buffer is released in finally whether or not a
     * step throws.
     */
    private static String buildEventsJson(AnnotatedData<EventBuffer> annotated) {
        JSONObject result = new JSONObject();
        EventBuffer buffer = null;
        try {
            // stale is written before the buffer is read, so it is present even if reading the
            // events fails.
            result.put("stale", annotated.isStale());
            buffer = annotated.get();
            JSONArray events = new JSONArray();
            if (buffer != null) {
                for (int i = 0, count = buffer.getCount(); i < count; i++) {
                    Event e = buffer.get(i);
                    // Null entries are skipped instead of failing the whole list.
                    if (e == null) continue;
                    JSONObject j = new JSONObject();
                    j.put("eventId", nullToEmpty(e.getEventId()));
                    j.put("name", nullToEmpty(e.getName()));
                    j.put("description", nullToEmpty(e.getDescription()));
                    // value is the raw count. formattedValue is the display text, turned into ""
                    // when null.
                    j.put("value", e.getValue());
                    j.put("formattedValue", nullToEmpty(e.getFormattedValue()));
                    j.put("visible", e.isVisible());
                    events.put(j);
                }
            }
            result.put("events", events);
        } catch (Throwable ignore) {
        } finally {
            // The release sits in finally so that it also runs after a swallowed JSON error.
            if (buffer != null) {
                buffer.release();
            }
        }
        // On a swallowed error the returned JSON may lack "events".
        return result.toString();
    }

    /**
     * Any JSONException here propagates to buildScoresJson, whose catch then stops adding further
     * scores.
     */
    private static JSONObject getJsonObject(LeaderboardScore score) throws JSONException {
        JSONObject j = new JSONObject();
        j.put("rank", score.getRank());
        j.put("displayRank", score.getDisplayRank());
        j.put("rawScore", score.getRawScore());
        j.put("displayScore", score.getDisplayScore());
        j.put("timestampMillis", score.getTimestampMillis());
        // A null scoreTag leaves the key out instead of storing null.
        j.put("scoreTag", score.getScoreTag());
        // The player id and name are added only when a score holder exists.
        if (score.getScoreHolder() != null) {
            j.put("playerId", score.getScoreHolder().getPlayerId());
            j.put("playerName", score.getScoreHolderDisplayName());
        }
        return j;
    }

    /**
     * A null listener makes this a no-op, and a null data value is sent as "".
     */
    private static void notifySuccess(OnGamesResultListener listener, String action, String data) {
        if (listener == null) return;
        try {
            // Exceptions thrown by the listener are caught and logged, so they do not escape into
            // the GMS callback.
            listener.onSuccess(action, data == null ? "" : data);
        } catch (Throwable e) {
            Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * The failure is logged before the listener null check, so it is recorded even when nobody is
     * listening.
     */
    private static void notifyFailure(OnGamesResultListener listener, String action, int code, String message) {
        Logger.e(TAG + " " + action + " failed: code=" + code + ", msg=" + message);
        if (listener == null) return;
        try {
            // A null message is sent as "", so onFailure never receives null text.
            listener.onFailure(action, code, message == null ? "" : message);
        } catch (Throwable e) {
            Logger.e(TAG + " exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Callback for asynchronous achievements/leaderboards/snapshots/games-stats calls.
     * Invoked from the Task completion listeners attached to the GMS Tasks.
     */
    public interface OnGamesResultListener {
        /**
         * Called when the call succeeded.
         *
         * @param action the operation name (unlock / increment / submitScore / showLeaderboard / ...)
         * @param data   payload (achievementId or a JSON string)
         */
        void onSuccess(String action, String data);

        /**
         * Called when the call failed (including player not authenticated).
         *
         * @param action  the operation name
         * @param errCode Google Play Services availability code, or -1 otherwise
         * @param message human readable error
         */
        void onFailure(String action, int errCode, String message);
    }
}
