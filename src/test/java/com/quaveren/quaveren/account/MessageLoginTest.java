package com.quaveren.quaveren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MessageLoginActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;

/** Log in with an SMS code, from the login screen's link; the code button counts down 60 s. */
public class MessageLoginTest extends AccountTest {

    @Test
    public void smsCodeLoginCountsDownAndOpensMain() throws Exception {
        serve("/api/message/sendcode/login", "\"ok\"");
        serve("/api/login/code", account("20002"));
        LoginActivity login = openLogin();
        click(login, R.id.tv_message_login);
        Activity sms = opened(MessageLoginActivity.class);

        type(sms, R.id.edt_phonenum_messagelogin, "13800000002");
        click(sms, R.id.btn_get_vertifycode_messagelogin);
        assertEquals("13800000002", request("/api/message/sendcode/login").param("phone"));
        waitForToast("验证码已发送");
        Button send = (Button) sms.findViewById(R.id.btn_get_vertifycode_messagelogin);
        assertFalse(send.isEnabled());
        idleFor(1000);
        assertEquals("58秒后重发", send.getText().toString());
        idleFor(60000);
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());

        type(sms, R.id.edt_vertifycode_messagelogin, "4321");
        click(sms, R.id.btn_submit_messagelogin);
        BackendStub.RecordedRequest sent = request("/api/login/code");
        assertEquals("13800000002", sent.param("phone"));
        assertEquals("4321", sent.param("code"));
        waitForStart(MainActivity.class);
        assertTrue(sms.isFinishing());
        assertEquals("20002", AccountManager.getInstance().getAccountInfo().getUid());
    }
}
