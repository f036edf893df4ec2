package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.AddCardEntranceActivity;
import com.quaveren.quaveren.activity.AuthMembershipActivity;
import com.quaveren.quaveren.activity.GroupChoosenAcivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MembershipAuthSuccessActivity;
import com.quaveren.quaveren.cache.AccountPrefs;

import org.junit.Test;

import java.lang.reflect.Method;

/**
 * Adding a loyalty card: pick the programme, type the card number and the password on the
 * keypad, log in through the stand-in, see the success screen; and the onboarding step.
 */
public class AddCardTest extends MembershipTest {

    static final String GROUPS = "[{\"id\":\"10\",\"code\":\"CA\",\"type\":\"airline\",\"group_name\":\"Air China\","
            + "\"membership_name\":\"PhoenixMiles\",\"auth_method\":1},"
            + "{\"id\":\"30\",\"code\":\"MU\",\"type\":\"airline\",\"group_name\":\"China Eastern\","
            + "\"membership_name\":\"Eastern Miles\",\"auth_method\":1}]";

    @Test
    public void addingACardLogsInAndShowsTheNewCard() throws Exception {
        MainActivity main = startCardTab();
        copyWords("MU_login_id", "请输入东航会员卡号", "MU_password", "请输入密码");
        serve("/api/membership/groups", GROUPS);
        String newCard = card("3", "MU", "1", "6600112233", "Eastern Miles", "#1050A0");
        serveRaw("/api/membership/client/login", "{\"code\":1,\"data\":{\"user\":" + ME + ",\"memberships\":["
                + AIR_CARD + "," + HOTEL_CARD + "," + newCard + "],\"rank\":3,\"rankup\":5}}");

        main.findViewById(R.id.btn_to_auth_membership).performClick();
        Activity groups = opened(GroupChoosenAcivity.class);
        Intent toGroups = lastOpened;
        waitForText(groups, "Eastern Miles");
        ListView list = (ListView) groups.findViewById(R.id.listview_grouplist);
        // The bound group comes first, the new one second.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity auth = opened(AuthMembershipActivity.class);
        Intent toAuth = lastOpened;
        assertEquals("请输入东航会员卡号", ((EditText) auth.findViewById(R.id.edt_account_memberautho)).getHint().toString());

        ((EditText) auth.findViewById(R.id.edt_account_memberautho)).setText("6600112233");
        EditText password = (EditText) auth.findViewById(R.id.edt_pwd_memberautho);
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        KeyboardView keypad = (KeyboardView) auth.findViewById(R.id.keyboard_view);
        type(keypad, "secret");
        assertEquals("secret", password.getText().toString());
        auth.findViewById(R.id.btn_submit_authomembership).performClick();

        Activity success = waitOpened(MembershipAuthSuccessActivity.class);
        assertTrue(screenText(success).contains("Eastern Miles"));
        JSONObject input = JSON.parseObject(clientLoginInput());
        assertEquals("6600112233", input.getString("memberid"));
        assertEquals("secret", input.getString("password"));
        assertEquals("MU", input.getString("group"));
        assertEquals("7", input.getString("uid"));
        assertEquals(3, AccountPrefs.getMembershipList().size());

        // "Done" closes the chooser too, and the card tab shows the new card.
        Intent toSuccess = lastOpened;
        success.findViewById(R.id.btn_done).performClick();
        returnResult(auth, toSuccess, success);
        returnResult(groups, toAuth, auth);
        returnResult(main, toGroups, groups);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_membership_card_package);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        assertEquals("共 3 张卡", ((TextView) main.findViewById(R.id.tv_cardcount_package)).getText().toString());
    }

    @Test
    public void onboardingOffersTheCardChooserOrSkipsToMain() throws Exception {
        storeAccount(ME);
        AddCardEntranceActivity entrance = start(AddCardEntranceActivity.class);
        entrance.findViewById(R.id.linear_add_card).performClick();
        assertEquals(GroupChoosenAcivity.class.getName(), nextStarted().getComponent().getClassName());
        entrance.findViewById(R.id.btn_skip_without_card).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(entrance.isFinishing());
    }

    /** Presses the keypad key showing each character, as a finger on the key would. */
    static void type(KeyboardView keypad, String text) throws Exception {
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(keypad);
        for (char c : text.toCharArray()) {
            Keyboard.Key key = key(keypad.getKeyboard(), String.valueOf(c));
            keys.onKey(key.codes[0], key.codes);
        }
    }

    static Keyboard.Key key(Keyboard keyboard, String label) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.label != null && label.contentEquals(key.label)) {
                return key;
            }
        }
        throw new AssertionError("no key " + label);
    }
}
