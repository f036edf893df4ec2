package com.quaveren.quaveren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BindPhoneActivity;
import com.quaveren.quaveren.activity.LoginActivity;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.RegistActivity;
import com.quaveren.quaveren.activity.RegistInfoPerfectActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.wxapi.WXEntryActivity;
import com.quaveren.stubs.backend.BackendStub;
import com.sina.weibo.sdk.WeiboStandIn;
import com.tencent.mm.sdk.openapi.WXStandIn;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Log in or sign up with WeChat or Weibo through their stand-ins; a Weibo nickname that is
 * taken leads through binding a phone and completing the profile.
 */
public class ThirdPartyLoginTest extends AccountTest {

    @After
    public void resetStandIns() {
        WXStandIn.reset();
        WeiboStandIn.reset();
        System.clearProperty("quaveren.wx.api_base_url");
    }

    @Test
    public void wechatLoginExchangesTheCodeAndOpensMain() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        WXStandIn.answerOk("wxcode1");
        // WeChat's OAuth web API is answered by the stand-in too.
        System.setProperty("quaveren.wx.api_base_url", backend.getBaseUrl());
        serveRaw("/sns/oauth2/access_token", "{\"access_token\":\"wxat\",\"refresh_token\":\"wxrt\",\"openid\":\"wxopen1\"}");
        serveRaw("/sns/userinfo", "{\"openid\":\"wxopen1\",\"unionid\":\"wxu1\",\"nickname\":\"微信林\",\"sex\":\"1\",\"city\":\"Shenzhen\",\"headimgurl\":\"\"}");
        serve("/api/user/login/wechat", account("20007"));

        LoginActivity login = openLogin();
        click(login, R.id.linear_weixin_login);
        follow(waitForStart(WXEntryActivity.class));
        assertEquals("wxcode1", request("/sns/oauth2/access_token").param("code"));
        BackendStub.RecordedRequest sent = request("/api/user/login/wechat");
        assertEquals("wxopen1", sent.param("wxuid"));
        assertEquals("wxat", sent.param("access_token"));
        assertEquals("微信林", sent.param("nickname"));
        waitForStart(MainActivity.class);
        assertEquals("20007", AccountManager.getInstance().getAccountInfo().getUid());
    }

    @Test
    public void weiboSignUpWithATakenNicknameBindsAPhoneFirst() throws Exception {
        WeiboStandIn.answerAuth("5001", "wbtoken", 3600);
        WeiboStandIn.userJson = "{\"id\":\"5001\",\"name\":\"微博林\",\"gender\":\"f\",\"description\":\"hi\","
                + "\"location\":\"上海\",\"avatar_hd\":\"http://127.0.0.1:1/wb.jpg\"}";
        serveRaw("/api/user/login/weibo", "{\"result\":-3,\"time\":\"1\",\"data\":\"NICKNAME_EXISTS\"}");
        serve("/api/message/sendcode/register", "\"ok\"");
        serve("/api/message/verifycode", "\"true\"");
        Activity entrance = start(LoginRegistEnteranceActivity.class);
        click(entrance, R.id.btn_regist);
        Activity regist = opened(RegistActivity.class);
        click(regist, R.id.linear_weibo_regist);
        assertEquals("微博林", request("/api/user/login/weibo").param("nickname"));

        Activity bind = follow(waitForStart(BindPhoneActivity.class));
        type(bind, R.id.edt_phonenum_bindphone, "13800000008");
        type(bind, R.id.edt_pwd_bindphone, "secret8");
        click(bind, R.id.btn_get_vertifycode_bindphone);
        request("/api/message/sendcode/register");
        type(bind, R.id.edt_vertifycode_bindphone, "8888");
        click(bind, R.id.btn_submit_bindphone);
        assertEquals("13800000008", request("/api/message/verifycode").param("phone"));

        Activity perfect = follow(waitForStart(RegistInfoPerfectActivity.class));
        assertTrue(screenText(perfect).contains("女"));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        click(perfect, R.id.layout_nickname_userinfoperfect);
        Activity name = openForResult(perfect, request);
        type(name, R.id.edt_nickname_modify, "微博林2");
        click(name, R.id.header_right_menu);
        handBack(perfect, request[0], name);
        click(perfect, R.id.layout_permanent_place_userinfoperfect);
        pick(perfect, "中国", "上海", "上海");
        click(perfect, R.id.layout_occupation_userinfoperfect);
        pick(perfect, "金融");
        backend.clearRequests();
        serve("/api/user/login/weibo", account("20008"));
        click(perfect, R.id.header_right_menu);

        BackendStub.RecordedRequest sent = request("/api/user/login/weibo");
        assertEquals("5001", sent.param("wuid"));
        assertEquals("wbtoken", sent.param("access_token"));
        assertEquals("微博林2", sent.param("nickname"));
        assertEquals("13800000008", sent.param("phone"));
        waitForStart(MainActivity.class);
        assertEquals("20008", AccountManager.getInstance().getAccountInfo().getUid());
    }
}
