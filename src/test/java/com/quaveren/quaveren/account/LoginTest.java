package com.quaveren.quaveren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;

/** Log in with phone and password from the entrance. */
public class LoginTest extends AccountTest {

    @Test
    public void passwordLoginStoresAccountAndOpensMain() throws Exception {
        serve("/api/user/login", account("20001"));
        LoginActivity login = openLogin();
        type(login, R.id.edt_phonenum_login, "13800000001");
        type(login, R.id.edt_pwd_login, "secret1");
        click(login, R.id.btn_submit_login);

        BackendStub.RecordedRequest sent = request("/api/user/login");
        assertEquals("13800000001", sent.param("phone"));
        // Sent AES-encrypted (with a random IV), never as typed.
        assertEquals("secret1", AesUtils.decryptSafe(sent.param("password"), "AES_KEY_16_CHARS"));
        waitForStart(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("20001", AccountManager.getInstance().getAccountInfo().getUid());
        assertEquals("13800000001", FastLoginPrefs.getAccountPhone());
    }
}
