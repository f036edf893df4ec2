package com.quaveren.quaveren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AddCardEntranceActivity;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.activity.RegistActivity;
import com.quaveren.quaveren.activity.RegistInfoPerfectActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Register by phone with an invite code, then complete the profile (avatar, nickname, gender,
 * place, occupation); a first login goes on to adding a card.
 */
public class RegisterTest extends AccountTest {

    @Test
    public void registerWithInviteCodeAndCompleteProfile() throws Exception {
        serve("/api/message/sendcode/register", "\"ok\"");
        serve("/api/message/verifycode", "\"true\"");
        serve("/api/upload/image", "\"ok\"");
        serve("/api/user/register", account("20006", "\"check_info\":{\"firstlogin\":true}", "normal"));
        Activity entrance = start(LoginRegistEnteranceActivity.class);
        click(entrance, R.id.btn_regist);
        Activity regist = opened(RegistActivity.class);

        type(regist, R.id.edt_phonenum_regist, "13800000006");
        type(regist, R.id.edt_pwd_regist, "secret6");
        click(regist, R.id.btn_getcode_regist);
        assertEquals("13800000006", request("/api/message/sendcode/register").param("phone"));
        type(regist, R.id.edt_identifycode_regist, "6666");
        type(regist, R.id.edt_invite_code, "INV1");
        click(regist, R.id.cbx_protcol_regist);
        click(regist, R.id.header_right_menu);
        BackendStub.RecordedRequest check = request("/api/message/verifycode");
        assertEquals("6666", check.param("code"));
        assertEquals("INV1", check.param("invite_code"));

        Activity perfect = follow(waitForStart(RegistInfoPerfectActivity.class));
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // Avatar: from the gallery, through the crop screen, then uploaded.
        click(perfect, R.id.img_headicon_userinfoperfect);
        chooseMenu(perfect.getString(R.string.choose_local_img));
        ShadowActivity.IntentForResult gallery = shadowOf(perfect).getNextStartedActivityForResult();
        File picked = photo(new File(tmp.getRoot(), "picked.jpg"));
        shadowOf(perfect).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(perfect).getNextStartedActivityForResult();
        assertEquals(picked.getPath(), crop.intent.getStringExtra("old_path"));
        photo(new File(crop.intent.getStringExtra("clip_path")));
        shadowOf(perfect).receiveResult(crop.intent, Activity.RESULT_OK, null);
        request("/api/upload/image");
        waitForToast("头像上传成功");

        click(perfect, R.id.layout_nickname_userinfoperfect);
        Activity name = openForResult(perfect, request);
        type(name, R.id.edt_nickname_modify, "小林");
        click(name, R.id.header_right_menu);
        handBack(perfect, request[0], name);
        click(perfect, R.id.layout_gender_userinfoperfect);
        chooseMenu("男");
        click(perfect, R.id.layout_permanent_place_userinfoperfect);
        pick(perfect, "中国", "广东", "深圳");
        click(perfect, R.id.layout_occupation_userinfoperfect);
        pick(perfect, "航空");
        assertTrue(screenText(perfect).contains("深圳"));

        click(perfect, R.id.header_right_menu);
        BackendStub.RecordedRequest sent = request("/api/user/register");
        assertEquals("13800000006", sent.param("phone"));
        assertEquals("小林", sent.param("nickname"));
        assertEquals("1", sent.param("gender"));
        assertEquals("深圳", sent.param("living"));
        assertEquals("航空", sent.param("profession"));
        assertEquals("INV1", sent.param("code"));
        assertFalse(sent.param("avatar").isEmpty());
        waitForStart(AddCardEntranceActivity.class);
        assertEquals("20006", AccountManager.getInstance().getAccountInfo().getUid());
    }
}
