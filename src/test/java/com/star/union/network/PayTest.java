package com.star.union.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.star.stubs.server.PlatformBackend;
import com.star.union.network.entity.response.OrderInfo;
import com.star.union.network.entity.response.PidResponse;
import com.star.union.network.entity.response.VerifyResponse;
import com.star.union.network.plugin.interfaces.OnBuildOrderListener;
import com.star.union.network.plugin.interfaces.OnQuerySkuListener;
import com.star.union.network.plugin.interfaces.OnVerifyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Products, orders and their verification, including the stored verifications the timer re-sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTest {
    /**
     * Endpoint of order verification. The tests fail it once and count the requests that reach it.
     */
    private static final String VERIFY = "operation-api/app/payment/verify";
    private final SdkHarness h = new SdkHarness();

    private String buildOrder() {
        h.login();
        h.sdk.buildOrder("cp1", "s1", "r1", "gem_1", 1, "GOOGLE", "$0.99", 990000, "USD", h.recorder(OnBuildOrderListener.class));
        // Index 0 of a recorded call is the method name, so index 1 is the listener's first
        // argument.
        return ((OrderInfo) h.await("success")[1]).getOrder_id();
    }

    @Test
    public void productMapping() {
        // Maps the game's product id to the store's product id; the lookup below must return both.
        PlatformBackend.addProduct("gem_1", "com.game.gem1");
        h.sdk.loadSkuIds("gem_1", "GooglePlay", h.recorder(OnQuerySkuListener.class));
        PidResponse pid = (PidResponse) h.await("result")[1];
        assertEquals("gem_1", pid.getProduct_ids().get(0).getCp_product_id());
        assertEquals("com.game.gem1", pid.getProduct_ids().get(0).getProduct_id());
    }

    @Test
    public void orderBuildAndVerify() {
        String orderId = buildOrder();
        h.sdk.orderVerify("cp1", "GPA.1", "com.game.gem1", "token", "{}", 990000, "USD", "$0.99", h.recorder(OnVerifyListener.class));
        assertEquals(orderId, ((VerifyResponse) h.await("result")[1]).getOrder_id());
        assertEquals("verified", PlatformBackend.order(orderId));
        // After a successful verification no stored row is left for the timer, so queryLogInfo
        // gives log id 0.
        assertEquals(0, ElvaTorApi.queryLogInfo().getLogId());
    }

    @Test
    public void failedVerificationIsStoredAndResentByTheTimerUntilFinal() {
        String orderId = buildOrder();
        PlatformBackend.failNext(VERIFY, 500);
        h.sdk.orderVerify("cp1", "GPA.1", "com.game.gem1", "token", "{}", 990000, "USD", "$0.99", h.recorder(OnVerifyListener.class));
        // Checked before the failure reaches the UI thread: until then the SDK's own timer leaves the row alone.
        SdkHarness.until(() -> "verification sent", () -> PlatformBackend.requests(VERIFY) == 1);
        // The stored row is keyed by the purchase id, not by the platform order id.
        assertEquals("GPA.1", ElvaTorApi.queryLogInfo().getOrder_id());
        assertEquals("created", PlatformBackend.order(orderId));
        // The 500 reaches the listener as NETWORK_ERROR.
        assertEquals(ErrorCode.Server.NETWORK_ERROR.code, h.await("failed")[1]);

        // Started by hand here, so the stored row is re-sent only from this point.
        h.sdk.startTimerVerifyOrder();
        SdkHarness.until(() -> "re-sent verification", () -> ElvaTorApi.queryLogInfo().getLogId() == 0);
        assertEquals("verified", PlatformBackend.order(orderId));
    }

    @Test
    public void flexionVerificationIsDeletedOnSuccess() {
        String orderId = buildOrder();
        h.sdk.verify_flexion_order("", "T1", "{}", "r1", "s1", "cp1", "USD", 0.99, "gem_1");
        SdkHarness.until(() -> "flexion verification", () -> "verified".equals(PlatformBackend.order(orderId)));
        SdkHarness.until(() -> "stored row deleted", () -> ElvaTorApi.queryLogInfo().getLogId() == 0);
    }
}
