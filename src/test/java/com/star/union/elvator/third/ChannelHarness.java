package com.star.union.elvator.third;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.star.union.network.SdkHarness;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The SDK harness, with the steps the channels' tests add: a platform order, stored verifications, started sign-ins. */
public final class ChannelHarness extends SdkHarness {
    /** Waits until the SDK holds no stored order verification to re-send (they outlive a test). */
    public void noStoredVerifications() {
        // The log id is 0 once no stored row is left; waiting keeps this test's re-sends out of
        // the next test.
        until(() -> "stored verifications sent", () -> com.star.union.network.sqlite.SQLiteDB
                .getInstance(RuntimeEnvironment.getApplication()).selectLogs(1).getLogId() == 0);
    }

    /** A platform order waiting for its verification, as the store pays only for an order the platform made. */
    public void platformOrder() {
        // 990000 is the price in micros and matches the "$0.99" display price.
        sdk.buildOrder("cp-order", "srv1", "role1", "gem_1", 1, "GOOGLE", "$0.99", 990000, "USD",
                recorder(com.star.union.network.plugin.interfaces.OnBuildOrderListener.class));
        await("success");
    }

    /** The next activity the activity started for a result, handed back as its result (how sign-in stand-ins answer). */
    public ShadowActivity.IntentForResult started() {
        // The channel may post its start to the main looper, so idle it before reading the shadow.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Fail here rather than hand the caller a null.
        if (started == null) throw new AssertionError("no activity started for result");
        return started;
    }

    public Intent startedIntent() {
        return started().intent;
    }
}
