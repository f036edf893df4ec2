package com.quaveren.quaveren.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ChoosenPickerActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MembershipLogoManageActivity;
import com.quaveren.quaveren.activity.ModifyUserNameActivity;
import com.quaveren.quaveren.activity.UserDetailInfoActivity;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Editing my profile and choosing which membership cards it shows. */
public class ProfileTest extends MeTest {

    @Test
    public void editedNicknameGenderAndPlaceAreSavedToTheProfile() throws Exception {
        serve("/api/user", ME);
        serve("/api/user/profile", ME.replace("\"nickname\":\"Lin\"", "\"nickname\":\"LinWei\""));
        MainActivity main = startMeTab();
        main.findViewById(R.id.layout_edit_info).performClick();
        Activity detail = opened(UserDetailInfoActivity.class);
        assertTrue(screenText(detail), screenText(detail).contains("Lin\n"));

        detail.findViewById(R.id.layout_nickname_deailinfo).performClick();
        Activity name = openedForResult(detail, ModifyUserNameActivity.class);
        ((EditText) name.findViewById(R.id.edt_nickname_modify)).setText("LinWei");
        name.findViewById(R.id.header_right_menu).performClick();
        returnResult(detail, name);

        detail.findViewById(R.id.layout_gender_deailinfo).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_menu)).performItemClick(null, 1, 1);

        detail.findViewById(R.id.layout_permanent_place_deailinfo).performClick();
        Activity places = openedForResult(detail, ChoosenPickerActivity.class);
        ListView list = (ListView) places.findViewById(R.id.list_choosen_act);
        list.performItemClick(null, list.getAdapter().getCount() - 2, 0); // 新加坡: no provinces
        returnResult(detail, places);
        assertEquals("新加坡", ((TextView) detail.findViewById(R.id.tv_permanent_place_deailinfo)).getText().toString());

        detail.findViewById(R.id.header_right_menu).performClick();
        BackendStub.RecordedRequest saved = request("/api/user/profile");
        assertEquals("LinWei", saved.param("nickname"));
        assertEquals("2", saved.param("gender"));
        assertEquals("新加坡", saved.param("living"));
        assertEquals("IT", saved.param("profession"));
        assertEquals("Fly more", saved.param("intro"));
        waitUntil(() -> detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("LinWei", AccountManager.getInstance().getAccountInfo().getNickname());
    }

    static final String CARDS = "[{\"id\":\"11\",\"type\":\"1\",\"card_name\":\"Sky Gold\",\"display\":true,"
            + "\"membership_benefit\":{\"name\":\"Sky Gold\",\"level\":\"2\",\"logo\":\"\",\"membership_group\":{\"type\":\"airline\"}}},"
            + "{\"id\":\"12\",\"type\":\"2\",\"card_name\":\"Inn Club\",\"display\":true,"
            + "\"membership_benefit\":{\"name\":\"Inn Club\",\"level\":\"1\",\"logo\":\"\",\"membership_group\":{\"type\":\"hotel\"}}}]";

    @Test
    public void hidingACardSendsTheNewChoiceWhenTheScreenCloses() throws Exception {
        AccountPrefs.setMembershipListJson(CARDS);
        serve("/api/user", ME.replace("\"score_rank\":0", "\"score_rank\":0,\"identity_level\":1"));
        serve("/api/user/setting/membership", CARDS.replace("\"id\":\"12\",\"type\":\"2\",\"card_name\":\"Inn Club\",\"display\":true",
                "\"id\":\"12\",\"type\":\"2\",\"card_name\":\"Inn Club\",\"display\":false"));
        MainActivity main = startMeTab();
        assertTrue(screenText(main), screenText(main).contains("Sky Gold"));
        main.findViewById(R.id.layout_edit_info).performClick();
        Activity detail = opened(UserDetailInfoActivity.class);
        detail.findViewById(R.id.linear_groupcontainer_deailinfo).performClick();
        Activity manage = openedForResult(detail, MembershipLogoManageActivity.class);
        assertTrue(screenText(manage), screenText(manage).contains("Sky Gold\nInn Club"));

        ListView cards = (ListView) manage.findViewById(R.id.listview_membership_settings);
        cards.getChildAt(1).findViewById(R.id.btn_switch_display).performClick();
        manage.findViewById(R.id.header_left_menu).performClick();
        BackendStub.RecordedRequest sent = request("/api/user/setting/membership");
        assertEquals(java.util.Arrays.asList("11|1|1", "12|2|0"), sent.form.get("data[]"));
        returnResult(detail, manage);
        waitUntil(() -> !AccountPrefs.getSortedMembershipList().get(1).isDisplay());
        assertTrue(AccountPrefs.getSortedMembershipList().get(0).isDisplay());
    }
}
