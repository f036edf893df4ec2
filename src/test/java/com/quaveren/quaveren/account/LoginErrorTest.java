package com.quaveren.quaveren.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.api.user.AccountManager;

import org.junit.Test;

/** Error paths of the password login: an empty field is caught before sending, a wrong password by the server. */
public class LoginErrorTest extends AccountTest {

    @Test
    public void emptyPasswordIsNotSent() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.edt_phonenum_login, "13800000001");
        click(login, R.id.btn_submit_login);
        waitForToast("请输入您的密码");
        idleFor(100);
        assertFalse(backend.getRequests().stream().anyMatch(r -> r.path.equals("/api/user/login")));
    }

    @Test
    public void wrongPasswordShowsTheCopyWordAndStaysLoggedOut() throws Exception {
        copyWords("PASSWORD_ERROR", "密码错误，请重新输入");
        serveRaw("/api/user/login", "{\"result\":-1,\"time\":\"1\",\"data\":\"PASSWORD_ERROR\"}");
        LoginActivity login = openLogin();
        type(login, R.id.edt_phonenum_login, "13800000001");
        type(login, R.id.edt_pwd_login, "wrong1");
        click(login, R.id.btn_submit_login);
        waitForToast("密码错误，请重新输入");
        assertFalse(login.isFinishing());
        assertNull(AccountManager.getInstance().getAccountInfo());
    }
}
