package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AuthMembershipActivity;
import com.quaveren.quaveren.activity.MembershipAuthSuccessActivity;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.model.GroupListModel;
import com.quaveren.stubs.backend.BackendStub;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.widgets.ShuffledKeyboardController;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The rules the card login rests on: the checks before a login, the shuffled keypad, the server
 * login and the steps of the hybrid login.
 */
public class CardLoginRulesTest extends MembershipTest {

    /** The login screen for a group, as GroupChoosenAcivity opens it. */
    private AuthMembershipActivity authScreen(String code, int authMethod) throws Exception {
        storeAccount(ME);
        GroupListModel.GroupItemInfo group = JSON.parseObject("{\"id\":\"30\",\"code\":\"" + code
                + "\",\"type\":\"airline\",\"membership_name\":\"Eastern Miles\",\"auth_method\":" + authMethod + "}",
                GroupListModel.GroupItemInfo.class);
        Intent intent = new Intent(app, AuthMembershipActivity.class);
        intent.putExtra(AuthMembershipActivity.INTENT_EXTRA, group);
        return start(AuthMembershipActivity.class, intent);
    }

    private static EditText edit(AuthMembershipActivity auth, int id) {
        return (EditText) auth.findViewById(id);
    }

    private static void typePassword(AuthMembershipActivity auth, String text) throws Exception {
        edit(auth, R.id.edt_pwd_memberautho).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AddCardTest.type((KeyboardView) auth.findViewById(R.id.keyboard_view), text);
    }

    @Test
    public void eachRequiredFieldIsCheckedBeforeLogin() throws Exception {
        copyWords("MU_login_id", "请输入卡号", "MU_password", "请输入密码", "MU_extraname", "请输入拼音姓");
        AuthMembershipActivity auth = authScreen("MU", 1);
        auth.findViewById(R.id.btn_submit_authomembership).performClick();
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        edit(auth, R.id.edt_account_memberautho).setText("6600112233");
        auth.findViewById(R.id.btn_submit_authomembership).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        typePassword(auth, "pw");
        auth.findViewById(R.id.btn_submit_authomembership).performClick();
        // The extra field shows only for a group with extra-field copy, and is then required.
        assertEquals("请输入拼音姓", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertTrue(backend.getRequests().stream().noneMatch(r -> r.path.startsWith("/api/membership/")));
    }

    @Test
    public void shuffledDigitKeysTypeTheDigitTheyShow() throws Exception {
        copyWords("MU_login_id", "卡号", "MU_password", "密码");
        AuthMembershipActivity auth = authScreen("MU", 1);
        typePassword(auth, "");
        Field field = AuthMembershipActivity.class.getDeclaredField("keyboardPopup");
        field.setAccessible(true);
        ShuffledKeyboardController controller = (ShuffledKeyboardController) field.get(auth);
        controller.randomized = true;
        KeyboardView keypad = (KeyboardView) auth.findViewById(R.id.keyboard_view);
        // The "123" key switches to the digits, shuffled.
        Keyboard.Key modeKey = AddCardTest.key(keypad.getKeyboard(), "123");
        pressKey(keypad, modeKey);
        Set<String> digits = new HashSet<String>();
        StringBuilder typed = new StringBuilder();
        for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
            if (key.label != null && key.label.length() == 1 && Character.isDigit(key.label.charAt(0))) {
                digits.add(key.label.toString());
                typed.append(key.label);
                pressKey(keypad, key);
            }
        }
        assertEquals(10, digits.size());
        assertEquals(typed.toString(), edit(auth, R.id.edt_pwd_memberautho).getText().toString());
    }

    private static void pressKey(KeyboardView keypad, Keyboard.Key key) throws Exception {
        java.lang.reflect.Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        ((KeyboardView.OnKeyboardActionListener) listener.invoke(keypad)).onKey(key.codes[0], key.codes);
    }

    @Test
    public void serverLoginSendsTheFormAndShowsTheRefusal() throws Exception {
        copyWords("CZ_login_id", "卡号", "CZ_password", "密码", "CARD_PASSWORD_WRONG", "卡号或密码不正确");
        serveRaw("/api/membership/server/login", "{\"result\":0,\"data\":\"CARD_PASSWORD_WRONG\"}");
        AuthMembershipActivity auth = authScreen("CZ", 0);
        edit(auth, R.id.edt_account_memberautho).setText("5501");
        typePassword(auth, "abc");
        auth.findViewById(R.id.btn_submit_authomembership).performClick();

        BackendStub.RecordedRequest login = sent("/api/membership/server/login");
        assertEquals("5501", login.param("username"));
        assertEquals("CZ", login.param("group"));
        assertEquals("airline", login.param("type"));
        // The password never travels as typed.
        assertFalse("abc".equals(login.param("password")));
        waitUntil(() -> "卡号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    @Test
    public void hybridLoginMakesTheSiteRequestAndPostsItsAnswerBack() throws Exception {
        String key = MembershipManager.getTokenKey();
        String next = "{\"api\":{\"url\":\"" + backend.getBaseUrl() + "/partner/login\",\"method\":\"POST\","
                + "\"params\":\"" + AesUtils.encrypt("user=5501&pass=abc", key).replace("\n", "") + "\"},"
                + "\"membership\":{\"url\":\"/api/membership/client/step\",\"method\":\"POST\",\"params\":{\"step\":\"2\"}},"
                + "\"loading\":40}";
        serveRaw("/api/membership/client/login", "{\"code\":1000,\"data\":\"" + AesUtils.encrypt(next, key).replace("\n", "") + "\"}");
        copyWords("MU_login_id", "卡号", "MU_password", "密码");
        serveRaw("/partner/login", "{\"member\":\"5501\",\"tier\":\"gold\"}");
        serveRaw("/api/membership/client/step", "{\"code\":1,\"data\":{\"user\":" + ME + ",\"memberships\":["
                + card("3", "MU", "1", "5501", "Eastern Miles", "#1050A0") + "],\"rank\":0,\"rankup\":0}}");
        AuthMembershipActivity auth = authScreen("MU", 1);
        edit(auth, R.id.edt_account_memberautho).setText("5501");
        typePassword(auth, "abc");
        auth.findViewById(R.id.btn_submit_authomembership).performClick();

        // The site gets the form the server prepared; its answer goes back encrypted.
        BackendStub.RecordedRequest site = sent("/partner/login");
        assertEquals("5501", site.param("user"));
        BackendStub.RecordedRequest step = sent("/api/membership/client/step");
        assertEquals("2", step.param("step"));
        assertEquals("{\"member\":\"5501\",\"tier\":\"gold\"}", AesUtils.decrypt(step.param("data"), key));
        assertTrue(step.param("repheader").contains("\"status\":\"200\""));
        waitOpened(MembershipAuthSuccessActivity.class);
    }
}
