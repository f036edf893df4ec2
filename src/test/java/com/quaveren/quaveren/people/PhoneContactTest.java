package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.PhoneContactActivity;
import com.quaveren.quaveren.api.JsBridge;
import com.quaveren.quaveren.dialog.ShareDialog;
import com.quaveren.quaveren.util.AesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Inviting phone contacts by SMS, and the rules of the contact list. */
public class PhoneContactTest extends PeopleTest {

    private static final String KEY = "AES_KEY_16_BYTES";

    /** The device's contacts: one row per (name, number). */
    public static class ContactsProvider extends QueryOnlyProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            long id = 1;
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? row[0]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? row[1]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID) ? id : 0L;
                }
                cursor.addRow(values);
                id++;
            }
            return cursor;
        }
    }

    private void contacts(String... nameAndNumber) {
        ContactsProvider.ROWS.clear();
        for (int i = 0; i < nameAndNumber.length; i += 2) {
            ContactsProvider.ROWS.add(new String[]{nameAndNumber[i], nameAndNumber[i + 1]});
        }
        Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
    }

    /** The server's answer to isregister: the registered numbers, encrypted. */
    private void registered(String phones) throws Exception {
        serve("/api/invite/isregister", "\"" + AesUtils.encryptSafe(phones, KEY) + "\"");
    }

    @Test
    public void theInvitePageSendsAnSmsInvitationToChosenContacts() throws Exception {
        contacts("Anna", "13800000001", "Bob", "13800000002");
        registered("13800000002|");
        serve("/api/invite/sms", "\"\"");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_main_user).performClick();
        idleFor(500);
        main.findViewById(R.id.tv_invitefriend).performClick();
        Activity browser = opened(BrowserActivity.class);

        // The page answers "share" with its share data, and the SMS channel with its activity id.
        JsBridge page = (JsBridge) shadowOf(find(browser.getWindow().getDecorView(), WebView.class))
                .getJavascriptInterface("CKNative");
        browser.findViewById(R.id.header_right_menu).performClick();
        page.showShareView("<head><meta id=\"ck_act_share_title\" content=\"Join me\">"
                + "<meta id=\"ck_act_share_url\" content=\"http://example.org/invite\"></head>");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        GridView channels = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview_share_channels);
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            View cell = channels.getAdapter().getView(i, null, channels);
            if (texts(cell).contains("短信")) {
                channels.performItemClick(cell, i, i);
            }
        }
        page.getActId("act9");
        Activity invite = opened(PhoneContactActivity.class);

        ListView list = (ListView) invite.findViewById(R.id.lv_contact);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertTrue(rowText(list, 1), rowText(list, 1).contains("Bob\n138****0002\n已注册"));
        clickItem(list, 1);
        clickItem(list, 0);
        invite.findViewById(R.id.tv_sms_recommend).performClick();

        assertEquals("13800000001|", AesUtils.decryptSafe(request("/api/invite/sms").param("phones"), KEY));
        assertEquals("act9", request("/api/invite/sms").param("aid"));
        assertEquals("Anna:13800000001|Bob:13800000002|",
                AesUtils.decryptSafe(request("/api/invite/isregister").param("phones"), KEY));
        waitUntil(invite::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        assertEquals("已发送推荐邀请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsSortByLetterAndOnlyUnregisteredOnesAreSelected() throws Exception {
        storeAccount(ME);
        contacts("张三", "13800000003", "anna", "+8613800000001", "1abc", "13800000004",
                "Bob", "13800000002", "Desk", "02112345678", "Spaced", "138 0000 0006");
        registered("13800000002|");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneContactActivity.start(host, 10, "act1");
        Activity invite = opened(PhoneContactActivity.class);
        ListView list = (ListView) invite.findViewById(R.id.lv_contact);
        waitUntil(() -> list.getAdapter().getCount() == 4);

        // Numbers are 11 digits from 1 (+86 dropped); "#" comes first, then A-Z by pinyin; a
        // letter is shown above the first row of its group.
        assertEquals("#\n1abc\n138****0004\n", rowText(list, 0));
        assertEquals("A\nanna\n138****0001\n", rowText(list, 1));
        assertEquals("B\nBob\n138****0002\n已注册\n", rowText(list, 2));
        assertEquals("Z\n张三\n138****0003\n", rowText(list, 3));

        // A registered contact cannot be chosen, not even by "select all".
        clickItem(list, 2);
        assertEquals(4, list.getAdapter().getCount());
        CheckBox all = (CheckBox) invite.findViewById(R.id.cb_selectall);
        all.performClick();
        // The chosen ones are listed again on top, under "已经选择".
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("已经选择\n1abc\n138****0004\n", rowText(list, 0));
        assertTrue(((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.cb_contact_select)).isChecked());
        assertFalse(((CheckBox) list.getAdapter().getView(5, null, list).findViewById(R.id.cb_contact_select)).isChecked());

        // Unchoosing one row takes it off the top block.
        clickItem(list, 0);
        assertEquals(6, list.getAdapter().getCount());
        assertFalse(all.isChecked());
        invite.findViewById(R.id.tv_sms_recommend).performClick();
        assertEquals("13800000003|13800000001|",
                AesUtils.decryptSafe(request("/api/invite/sms").param("phones"), KEY));

        // Clearing "select all" unchooses everyone.
        all.performClick();
        all.performClick();
        assertEquals(4, list.getAdapter().getCount());
    }
}
