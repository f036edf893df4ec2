package com.quaveren.quaveren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FindPwdActivity;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.ResetPwdActivity;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Find a forgotten password by SMS code from the login screen, then set a new one. */
public class FindPasswordTest extends AccountTest {

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        serve("/api/message/sendcode/password", "\"ok\"");
        serve("/api/message/verifycode", "\"true\"");
        serve("/api/user/password", "\"ok\"");
        LoginActivity login = openLogin();
        click(login, R.id.btn_forgetpwd_login);
        Activity find = opened(FindPwdActivity.class);

        type(find, R.id.edt_phonenum_findpwd, "13800000009");
        click(find, R.id.btn_get_vertifycode_findpwd);
        assertEquals("13800000009", request("/api/message/sendcode/password").param("phone"));
        type(find, R.id.edt_vertifycode_findpwd, "9999");
        click(find, R.id.btn_submit_findpwd);
        assertEquals("9999", request("/api/message/verifycode").param("code"));

        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> shadowOf(find).peekNextStartedActivityForResult().intent.getComponent()
                .getClassName().equals(ResetPwdActivity.class.getName()));
        Activity reset = openForResult(find, request);
        type(reset, R.id.edt_pwd_resetpwd, "newpass9");
        type(reset, R.id.edt_pwdagain_resetpwd, "newpass9");
        click(reset, R.id.btn_submit_resetpwd);
        BackendStub.RecordedRequest sent = request("/api/user/password");
        assertEquals("13800000009", sent.param("phone"));
        assertEquals("9999", sent.param("code"));
        assertEquals("newpass9", AesUtils.decryptSafe(sent.param("password"), "AES_KEY_16_CHARS"));
        waitForToast("密码重置成功");
        assertTrue(reset.isFinishing());
        handBack(find, request[0], reset);
        assertTrue(find.isFinishing());
    }
}
