package com.quaveren.quaveren.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AccountLockedActivity;
import com.quaveren.quaveren.activity.FeedbackActivity;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.api.user.AccountManager;

import org.junit.Test;

/** A blacklisted account is held on the locked screen: it can appeal or log out. */
public class LockedAccountTest extends AccountTest {

    @Test
    public void lockedAccountCanAppealOrLogOut() throws Exception {
        serve("/api/user/login", account("20011", DONE, "black"));
        LoginActivity login = openLogin();
        type(login, R.id.edt_phonenum_login, "13800000011");
        type(login, R.id.edt_pwd_login, "secret11");
        click(login, R.id.btn_submit_login);
        Activity locked = follow(waitForStart(AccountLockedActivity.class));
        assertTrue(screenText(locked).contains("Lin"));

        click(locked, R.id.btn_appeal);
        opened(FeedbackActivity.class);
        locked.onBackPressed();
        assertFalse(locked.isFinishing());

        click(locked, R.id.btn_logout);
        assertNull(AccountManager.getInstance().getAccountInfo());
        waitForStart(LoginRegistEnteranceActivity.class);
        request("/api/user/logout");
    }
}
