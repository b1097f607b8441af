package com.star.union.elvator.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login (tourist) and the account calls, as Unity makes them, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountBridgeTest {

    /**
     * Quit after every test: the SDK, data SDK and billing singletons outlive a test.
     */
    @After
    public void tearDown() {
        BridgeHarness.quit();
    }

    @Test
    public void touristLoginCreatesTheAccountTheGameSees() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        h.activity.requestLogin("tourist");
        JSONObject account = h.await("onStarLoginSuccess").getJSONObject("object");
        assertTrue(account.getBoolean("is_new_account"));
        // The id Unity reads back must be the one the login returned.
        assertEquals(account.getString("account_id"), h.activity.getUserId_2());
    }

    @Test
    public void emailCodeBindInfoAndDeletionAnswerUnity() throws Exception {
        BridgeHarness h = new BridgeHarness().init();
        long id = h.loginTourist();
        h.activity.getEmailCode("a@b.c", "");
        assertEquals(20000, h.await("getEmailCode").getInt("code"));
        // The bind uses the tourist's id; the same id coming back means the email went onto the
        // guest account.
        h.activity.bindEmail(String.valueOf(id), "a@b.c", "secret", "123456");
        assertEquals(id, h.await("onStarBindSuccess").getJSONObject("object").getLong("account_id"));
        h.activity.checkBindAccountStatus("a@b.c");
        // After the bind the email reports status 1.
        assertEquals(1, h.await("checkBindAccountStatus").getInt("status"));
        h.activity.requestBindInfo("");
        assertEquals(id, h.await("loadBindInfo").getJSONObject("object").getLong("account_id"));
        // Last, since it removes the account used above.
        h.activity.deleteAccount();
        assertEquals(20000, h.await("deleteAccountResult").getInt("code"));
    }
}
