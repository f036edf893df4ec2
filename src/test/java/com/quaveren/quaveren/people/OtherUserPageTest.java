package com.quaveren.quaveren.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.activity.ReportUserActivity;
import com.quaveren.quaveren.activity.SetExtraNicknameActivity;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Another user's page, reached from a feed's avatar, with its follow and menu actions. */
public class OtherUserPageTest extends PeopleTest {

    @Test
    public void aFeedAvatarOpensThePageWhereTheUserIsFollowedAndUnfollowed() throws Exception {
        serve("/api/feed/list", "[" + feed("f1", "301", "Cleo", "Lounge") + "]");
        MainActivity main = startMain();
        serve("/api/user", user("301", "Cleo", 0));
        serve("/api/user/301/memberships", "[]");
        serve("/api/user/301/feeds", "[" + feed("f2", "301", "Cleo", "Runway view") + "]");

        ListView feeds = find(main.findViewById(R.id.fl_main_container), ListView.class);
        int first = feeds.getHeaderViewsCount();
        feeds.getAdapter().getView(first, null, feeds).findViewById(R.id.img_user_avator).performClick();
        Activity page = opened(OtherUserPageAcivity.class);

        waitForText(page, "Fly high");
        // The timeline (under the profile header) ends with when the user joined.
        ListView timeline = (ListView) page.findViewById(R.id.listview_user_feed);
        waitUntil(() -> timeline.getAdapter().getCount() == 3);
        assertTrue(rowText(timeline, 1), rowText(timeline, 1).contains("Runway view"));
        assertTrue(rowText(timeline, 2), rowText(timeline, 2).contains("成为Quaveren"));
        String text = screenText(page);
        assertTrue(text, text.contains("Cleo\n") && text.contains("12\n关注\n34\n粉丝"));
        assertTrue(text, text.contains("关注\n@TA"));
        assertEquals("40", request("/api/user/301/feeds").param("pagesize"));

        serve("/api/user/attend", "{\"ship\":\"1\"}");
        page.findViewById(R.id.linear_attend_state).performClick();
        assertEquals("301", request("/api/user/attend").param("uid"));
        waitForText(page, "已关注\n@TA");

        // Unfollowing asks first.
        serve("/api/user/attend/cancel", "{\"ship\":\"0\"}");
        page.findViewById(R.id.linear_attend_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals("301", request("/api/user/attend/cancel").param("uid"));
        waitForText(page, "\n关注\n@TA");
    }

    @Test
    public void theMenuFollowsTheRelation() throws Exception {
        Activity page = openPage("302", 4);
        serve("/api/user/fan/remove", "\"\"");
        serve("/api/user/blacklist/add", "[]");
        serve("/api/user/blacklist/delete", "[]");

        // A fan can be removed; then it is a stranger.
        assertEquals("设置备注名\n加入黑名单\n移除粉丝\n举报\n", menu(page));
        choose(page, "移除粉丝");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals("302", request("/api/user/fan/remove").param("uid"));
        waitUntil(() -> "已移除粉丝".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("设置备注名\n加入黑名单\n举报\n", menu(page));

        // Blocking asks first; a blocked user can only be unblocked.
        choose(page, "加入黑名单");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CustomDialog);
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals("302", request("/api/user/blacklist/add").param("uid"));
        waitUntil(() -> menu(page).equals("设置备注名\n移出黑名单\n举报\n"));
        choose(page, "移出黑名单");
        assertEquals("302", request("/api/user/blacklist/delete").param("uid"));
        waitUntil(() -> menu(page).equals("设置备注名\n加入黑名单\n举报\n"));
    }

    @Test
    public void aRemarkRenamesTheUserAndAReportIsSent() throws Exception {
        Activity page = openPage("303", 0);
        serve("/api/user/remark", "\"\"");
        serve("/api/report/user", "\"\"");

        menu(page);
        choose(page, "设置备注名");
        Intent forResult = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity remark = follow(forResult);
        assertEquals(SetExtraNicknameActivity.class, remark.getClass());
        EditText name = (EditText) remark.findViewById(R.id.edt_nickname_modify);
        assertEquals("Cleo", name.getText().toString());
        name.setText(" Captain ");
        remark.findViewById(R.id.header_right_menu).performClick();
        assertEquals("Captain", request("/api/user/remark").param("remark"));
        waitUntil(remark::isFinishing);
        shadowOf(page).receiveResult(forResult, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        waitForText(page, "Captain(Cleo)");

        menu(page);
        choose(page, "举报");
        Activity report = opened(ReportUserActivity.class);
        report.findViewById(R.id.rb_reason_pornography).performClick();
        ((EditText) report.findViewById(R.id.edt_other_reasons)).setText("  spam ");
        report.findViewById(R.id.header_right_menu).performClick();
        assertEquals("303", request("/api/report/user").param("uid"));
        assertEquals("色情低俗 spam", request("/api/report/user").param("reason"));
        waitUntil(report::isFinishing);
    }

    @Test
    public void aRefreshWithAnAnswerOfUnknownResultEnds() throws Exception {
        Activity page = openPage("304", 0);
        serveRaw("/api/user/304/feeds", "{\"result\":0,\"time\":\"1\",\"data\":\"\"}");
        refreshUntilDone((PullLayout) page.findViewById(R.id.pulllayout), "/api/user/304/feeds");
    }

    /** The page of a user with the given relation, opened after its profile is served. */
    private Activity openPage(String uid, int ship) throws Exception {
        storeAccount(ME);
        serve("/api/user", user(uid, "Cleo", ship));
        serve("/api/user/" + uid + "/memberships", "[]");
        serve("/api/user/" + uid + "/feeds", "[]");
        Intent intent = new Intent(app, OtherUserPageAcivity.class).putExtra("user_id", uid);
        Activity page = start(OtherUserPageAcivity.class, intent);
        waitForText(page, "Fly high");
        return page;
    }

    /** Opens the page's "more" menu and returns its entries, one a line. */
    private String menu(Activity page) throws Exception {
        page.findViewById(R.id.btn_moreoperation).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomMenuDialog);
        ListView items = (ListView) dialog.findViewById(R.id.listview_menu);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            sb.append(items.getAdapter().getItem(i)).append('\n');
        }
        return sb.toString();
    }

    /** Taps the entry of the open menu. */
    private void choose(Activity page, String entry) {
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_menu);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(items.getAdapter().getItem(i))) {
                View row = items.getAdapter().getView(i, null, items);
                items.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }
}
