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
import com.quaveren.quaveren.activity.ModifySignatureActivity;
import com.quaveren.quaveren.activity.ModifyUserNameActivity;
import com.quaveren.quaveren.activity.UserDetailInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the profile screens rest on: a nickname is at most 10 Chinese characters (20 letters)
 * of letters, digits, Chinese, "_" and "-"; a signature at most 50 Chinese characters (100
 * letters), not blank; a place goes down to the city, an occupation is one entry of the list.
 */
public class ProfileRulesTest extends MeTest {

    private Activity openDetail() throws Exception {
        serve("/api/user", ME);
        MainActivity main = startMeTab();
        main.findViewById(R.id.layout_edit_info).performClick();
        return opened(UserDetailInfoActivity.class);
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    /** Types the text and taps Done; true when the screen accepted it and closed. */
    private static boolean submit(Activity screen, int input, String text) {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(R.id.header_right_menu).performClick();
        return screen.isFinishing();
    }

    @Test
    public void nicknameLengthAndCharacters() throws Exception {
        Activity detail = openDetail();
        detail.findViewById(R.id.layout_nickname_deailinfo).performClick();
        Activity name = openedForResult(detail, ModifyUserNameActivity.class);
        TextView length = (TextView) name.findViewById(R.id.tv_lenght_modifyname);

        assertFalse(submit(name, R.id.edt_nickname_modify, repeat("长", 11)));
        assertEquals("昵称最多10个汉字或20个字母", ShadowToast.getTextOfLatestToast());
        assertEquals("11", length.getText().toString());
        assertFalse(submit(name, R.id.edt_nickname_modify, repeat("a", 21)));
        assertFalse(submit(name, R.id.edt_nickname_modify, "Lin Wei!"));
        assertEquals("请输入有效的昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.edt_nickname_modify)).setText(repeat("a", 19));
        assertEquals("10", length.getText().toString());
        assertTrue(submit(name, R.id.edt_nickname_modify, repeat("长", 9) + "_a"));
        assertEquals(repeat("长", 9) + "_a", shadowOf(name).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void signatureIsNotBlankAndAtMostFiftyChineseCharacters() throws Exception {
        Activity detail = openDetail();
        detail.findViewById(R.id.tv_signature_deailinfo).performClick();
        Activity signature = openedForResult(detail, ModifySignatureActivity.class);
        assertEquals("Fly more", ((EditText) signature.findViewById(R.id.edt_my_signature)).getText().toString());

        assertFalse(submit(signature, R.id.edt_my_signature, ""));
        assertEquals("请输入个人简介", ShadowToast.getTextOfLatestToast());
        assertFalse(submit(signature, R.id.edt_my_signature, "   "));
        assertEquals("请输入有效的个人简介", ShadowToast.getTextOfLatestToast());
        assertFalse(submit(signature, R.id.edt_my_signature, repeat("飞", 51)));
        assertEquals("个人简介最多50个汉字或100个字母", ShadowToast.getTextOfLatestToast());
        assertEquals("51", ((TextView) signature.findViewById(R.id.tv_signature_length)).getText().toString());
        assertFalse(submit(signature, R.id.edt_my_signature, " " + repeat("a", 99) + " "));
        assertTrue(submit(signature, R.id.edt_my_signature, " " + repeat("a", 99)));
        returnResult(detail, signature);
        assertEquals(repeat("a", 99), ((TextView) detail.findViewById(R.id.tv_signature_deailinfo)).getText().toString());
    }

    @Test
    public void placeGoesDownToTheCityAndOccupationIsOneEntry() throws Exception {
        Activity detail = openDetail();
        detail.findViewById(R.id.layout_permanent_place_deailinfo).performClick();
        Activity countries = openedForResult(detail, ChoosenPickerActivity.class);
        ((ListView) countries.findViewById(R.id.list_choosen_act)).performItemClick(null, 0, 0); // 中国
        Activity provinces = openedForResult(countries, ChoosenPickerActivity.class);
        ListView provinceList = (ListView) provinces.findViewById(R.id.list_choosen_act);
        assertEquals("北京", provinceList.getAdapter().getItem(0));
        provinceList.performItemClick(null, 4, 4); // 广东
        Activity cities = openedForResult(provinces, ChoosenPickerActivity.class);
        ((ListView) cities.findViewById(R.id.list_choosen_act)).performItemClick(null, 1, 1); // 深圳
        returnResult(provinces, cities);
        assertEquals("广东,深圳", shadowOf(provinces).getResultIntent().getStringExtra("choose_str"));
        returnResult(countries, provinces);
        returnResult(detail, countries);
        assertEquals("深圳", ((TextView) detail.findViewById(R.id.tv_permanent_place_deailinfo)).getText().toString());

        detail.findViewById(R.id.layout_occupation_deailinfo).performClick();
        Activity jobs = openedForResult(detail, ChoosenPickerActivity.class);
        ListView jobList = (ListView) jobs.findViewById(R.id.list_choosen_act);
        assertEquals("金融/投资", jobList.getAdapter().getItem(1));
        jobList.performItemClick(null, 1, 1);
        returnResult(detail, jobs);
        assertEquals("金融/投资", ((TextView) detail.findViewById(R.id.tv_occupation_deailinfo)).getText().toString());
    }
}
