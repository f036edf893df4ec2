package com.quaveren.quaveren.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AccountLockedActivity;
import com.quaveren.quaveren.activity.BindPhoneActivity;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.RegistInfoPerfectActivity;

import org.junit.Test;

/**
 * The screen after a login follows the account the server returns: a deleted or blacklisted
 * account is locked before anything else, then a missing phone, then an unfinished profile.
 */
public class LoginRoutingRuleTest extends AccountTest {

    private Intent loginAs(String account) throws Exception {
        serve("/api/user/login", account);
        LoginActivity login = openLogin();
        type(login, R.id.edt_phonenum_login, "13800000001");
        type(login, R.id.edt_pwd_login, "secret1");
        click(login, R.id.btn_submit_login);
        waitUntil(login::isFinishing);
        return nextStarted();
    }

    @Test
    public void blacklistedAccountIsLockedEvenWithAMissingPhone() throws Exception {
        Intent next = loginAs(account("20003", "\"check_info\":{\"bindphone\":true}", "black"));
        assertEquals(AccountLockedActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void missingPhoneComesBeforeAnUnfinishedProfile() throws Exception {
        Intent next = loginAs(account("20004", "\"check_info\":{\"bindphone\":true,\"nickname\":true}", "normal"));
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void unfinishedProfileIsCompletedFirst() throws Exception {
        Intent next = loginAs(account("20005", "\"check_info\":{\"uncomplete\":true}", "normal"));
        assertEquals(RegistInfoPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getExtras().getInt("from")); // the profile mode
    }
}
