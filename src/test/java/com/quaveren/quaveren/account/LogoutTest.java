package com.quaveren.quaveren.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.activity.SettingsActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;

import org.junit.Test;

/** Log out from the settings: the account is cleared and the entrance opens. */
public class LogoutTest extends AccountTest {

    @Test
    public void logoutClearsTheAccountAndOpensTheEntrance() throws Exception {
        storeAccount(account("20012"));
        Activity settings = start(SettingsActivity.class);
        click(settings, R.id.btn_logout_settings);
        assertNull(AccountManager.getInstance().getAccountInfo());
        assertFalse(AccountPrefs.isLoggedIn());
        waitForStart(LoginRegistEnteranceActivity.class);
        request("/api/user/logout");
    }
}
