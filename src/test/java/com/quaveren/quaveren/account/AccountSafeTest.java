package com.quaveren.quaveren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AccountSafeActivity;
import com.quaveren.quaveren.activity.ChangePhoneActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.SettingsActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.wxapi.WXEntryActivity;
import com.quaveren.stubs.backend.BackendStub;
import com.sina.weibo.sdk.WeiboStandIn;
import com.tencent.mm.sdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Account and security from the settings: change or bind the phone, bind WeChat and Weibo.
 */
public class AccountSafeTest extends AccountTest {

    static final String UNBOUND = "\"check_info\":{\"bindwx\":true,\"bindweibo\":true}";

    @After
    public void resetStandIns() {
        WXStandIn.reset();
        WeiboStandIn.reset();
        System.clearProperty("quaveren.wx.api_base_url");
    }

    private Activity openAccountSafe() throws Exception {
        return openAccountSafe(account("20010", UNBOUND, "normal"));
    }

    private Activity openAccountSafe(String account) throws Exception {
        storeAccount(account);
        Activity settings = start(SettingsActivity.class);
        click(settings, R.id.linear_accountsafe_settings);
        return opened(AccountSafeActivity.class);
    }

    @Test
    public void changePhoneWithAnSmsCode() throws Exception {
        serve("/api/message/sendcode/register", "\"ok\"");
        serve("/api/user/phone/change", "\"ok\"");
        Activity safe = openAccountSafe();
        assertEquals("138****0001", ((TextView) safe.findViewById(R.id.tv_phone_number)).getText().toString());
        click(safe, R.id.modify_phone_num_layout);
        Activity change = opened(ChangePhoneActivity.class);

        type(change, R.id.edt_phonenum_bindphone, "13900000010");
        click(change, R.id.btn_get_vertifycode_bindphone);
        assertEquals("13900000010", request("/api/message/sendcode/register").param("phone"));
        type(change, R.id.edt_vertifycode_bindphone, "1010");
        click(change, R.id.btn_submit_bindphone);
        BackendStub.RecordedRequest sent = request("/api/user/phone/change");
        assertEquals("13900000010", sent.param("phone"));
        assertEquals("1010", sent.param("code"));
        waitForToast("修改手机号码成功！");
        assertTrue(change.isFinishing());
        assertEquals("13900000010", FastLoginPrefs.getAccountPhone());
        assertEquals("139****0010", ((TextView) safe.findViewById(R.id.tv_phone_number)).getText().toString());
    }

    @Test
    public void bindWechatAndWeibo() throws Exception {
        WXStandIn.answerOk("wxcode2");
        System.setProperty("quaveren.wx.api_base_url", backend.getBaseUrl());
        serveRaw("/sns/oauth2/access_token", "{\"access_token\":\"wxat2\",\"refresh_token\":\"wxrt2\",\"openid\":\"wxopen2\"}");
        WeiboStandIn.answerAuth("5002", "wbtoken2", 3600);
        WeiboStandIn.userJson = "{\"id\":\"5002\",\"name\":\"n\",\"gender\":\"m\",\"description\":\"\",\"location\":\"\",\"avatar_hd\":\"\"}";
        serve("/api/user/bindapp", "\"ok\"");
        Activity safe = openAccountSafe();
        TextView wx = (TextView) safe.findViewById(R.id.tv_bind_winxin);
        TextView wb = (TextView) safe.findViewById(R.id.tv_bind_weibo);
        assertEquals("未绑定", wx.getText().toString());

        click(safe, R.id.bindwx_password_layout);
        follow(waitForStart(WXEntryActivity.class));
        BackendStub.RecordedRequest wxBind = request("/api/user/bindapp");
        assertEquals("2", wxBind.param("type"));
        assertEquals("wxopen2", wxBind.param("token"));
        waitForToast("微信绑定成功");
        assertEquals("已绑定", wx.getText().toString());

        backend.clearRequests();
        click(safe, R.id.bindwb_password_layout);
        BackendStub.RecordedRequest wbBind = request("/api/user/bindapp");
        assertEquals("1", wbBind.param("type"));
        assertEquals("5002", wbBind.param("token"));
        waitForToast("微博绑定成功");
        assertEquals("已绑定", wb.getText().toString());
        assertTrue(!AccountManager.getInstance().getAccountInfo().getCheckInfo().isNeedBindWB());
    }

    @Test
    public void bindingAPhoneBringsTheRunningMainScreenForward() throws Exception {
        serve("/api/user/phone", "\"ok\"");
        Activity safe = openAccountSafe(account("20011", UNBOUND, "normal").replace("\"phone\":\"138****0001\",", ""));
        click(safe, R.id.modify_phone_num_layout);
        Activity bind = openForResult(safe, new ShadowActivity.IntentForResult[1]);
        type(bind, R.id.edt_phonenum_bindphone, "13900000011");
        type(bind, R.id.edt_pwd_bindphone, "secret1");
        type(bind, R.id.edt_vertifycode_bindphone, "1111");
        click(bind, R.id.btn_submit_bindphone);
        assertEquals("13900000011", request("/api/user/phone").param("phone"));
        int toFront = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(toFront, waitForStart(MainActivity.class).getFlags() & toFront);
    }
}
