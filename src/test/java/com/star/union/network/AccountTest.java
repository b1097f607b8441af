package com.star.union.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.star.union.network.entity.response.AccountInfo;
import com.star.union.network.plugin.interfaces.OnBindListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Account jobs of ElvaTorSDK against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own harness.
     */
    private final SdkHarness h = new SdkHarness();

    @Test
    public void initReportsSuccess() {
        assertEquals(20000, SdkHarness.initResult[1]);
        assertEquals(1001, h.sdk.getSdkParams().getGameName());
    }

    @Test
    public void guestLoginKeepsTheDeviceAccountAndNewAccountMintsAnother() throws Exception {
        h.sdk.buildAccount(false);
        Object[] first = h.await("loginSuccess");
        assertEquals("tourist", first[1]);
        AccountInfo account = (AccountInfo) first[2];
        // getDefaultJson keeps the server's raw reply; its object.account_id must match the parsed
        // account.
        assertEquals(account.getAccount_id(), new JSONObject(account.getDefaultJson()).getJSONObject("object").getLong("account_id"));
        // A second guest login on the same device returns the same account.
        assertEquals(account.getAccount_id(), h.login());

        // true mints a new account, and it becomes the SDK's current account.
        h.sdk.buildAccount(true);
        AccountInfo fresh = (AccountInfo) h.await("loginSuccess")[2];
        assertNotEquals(account.getAccount_id(), fresh.getAccount_id());
        assertTrue(fresh.isIs_new_account());
        assertEquals(fresh.getAccount_id(), h.sdk.getAccountInfo().getAccount_id());
    }

    @Test
    public void emailCodeBindLoginAndPassword() {
        long id = h.login();
        OnBindListener bind = h.recorder(OnBindListener.class);
        h.sdk.getEmailCode("a@b.c", "en");
        assertEquals(20000, h.await("getEmailCode")[1]);
        h.sdk.bindEmail(id, "a@b.c", "pw", "123456", bind);
        assertEquals(id, ((AccountInfo) h.await("onBindSuccess")[1]).getAccount_id());
        h.sdk.checkBindEmailStatus("a@b.c");
        // 1 while bound; the same kind of check after unBindEmail expects 0.
        assertEquals(1, h.await("checkBindStatus")[1]);

        // Switch to a fresh account, so loginByEmail has to return to the bound one.
        h.sdk.buildAccount(true);
        h.await("loginSuccess");
        h.sdk.loginByEmail("a@b.c", "pw");
        Object[] login = h.await("loginSuccess");
        assertEquals("email", login[1]);
        assertEquals(id, ((AccountInfo) login[2]).getAccount_id());

        h.sdk.getEmailCode("a@b.c", "en");
        h.await("getEmailCode");
        h.sdk.verifyEmailCode("a@b.c", "654321");
        Object[] verified = h.await("verifyCode");
        assertEquals(20000, verified[1]);
        // The third item of the verifyCode result is the token that updatePassWord takes.
        h.sdk.updatePassWord((String) verified[2], "pw2");
        assertEquals(20000, h.await("updatePassWord")[1]);
        // The same token used a second time is refused.
        h.sdk.updatePassWord((String) verified[2], "pw3");
        assertEquals(40001, h.await("updatePassWord")[1]);

        h.sdk.unBindEmail(id, "a@b.c", bind);
        h.await("onBindSuccess");
        h.sdk.checkisBindEmail("a@b.c");
        assertEquals(0, h.await("isBindEmail")[1]);
    }

    @Test
    public void bindAndUnbindThirdAccount() {
        long id = h.login();
        OnBindListener bind = h.recorder(OnBindListener.class);
        h.sdk.bindThird(id, "g1", "name", "a@b.c", "", 2, "token", "", bind);
        assertEquals(1, ((AccountInfo) h.await("onBindSuccess")[1]).getBind_infos().size());
        h.sdk.loadBindInfo(id);
        assertEquals(1, ((AccountInfo) h.await("loadBindInfo")[1]).getBind_infos().size());
        // Unbinding uses the same type 2 and id g1 as the bind, and leaves no bind info.
        h.sdk.unbindThird(id, "g1", "name", "a@b.c", "", 2, "token", "", bind);
        assertEquals(0, ((AccountInfo) h.await("onBindSuccess")[1]).getBind_infos().size());
    }

    @Test
    public void deleteAccount() {
        h.login();
        h.sdk.deleteAccount();
        assertEquals(20000, h.await("deleteResult")[1]);
        // Deleting the same account again gives a different code.
        h.sdk.deleteAccount();
        assertEquals(40002, h.await("deleteResult")[1]);
    }
}
