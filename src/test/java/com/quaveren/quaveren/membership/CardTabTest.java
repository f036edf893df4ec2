package com.quaveren.quaveren.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.GroupChoosenAcivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.views.CardZoomOutDialog;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The card tab lists my cards, opens one enlarged and jumps to a card chosen by its code;
 * and a card is deleted from the tab.
 */
public class CardTabTest extends MembershipTest {

    @Test
    public void cardTabBrowsesOpensAndJumpsToACard() throws Exception {
        MainActivity main = startCardTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_membership_card_package);
        // My own card first, then the two partner cards.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("共 2 张卡", ((TextView) main.findViewById(R.id.tv_cardcount_package)).getText().toString());
        assertEquals("1", request("/api/user/7/memberships").param("clear"));

        // Open the airline card: its details show below, tapping it shows it enlarged.
        pager.setCurrentItem(1);
        idleFor(100);
        waitForText(main, "12000");
        pager.getChildAt(1).findViewById(R.id.relative_membership_card_root).performClick();
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom instanceof CardZoomOutDialog);
        zoom.dismiss();

        // "Add card" lists the groups; the bound hotel group jumps back to its card.
        serve("/api/membership/groups", "[{\"id\":\"10\",\"code\":\"CA\",\"type\":\"airline\",\"group_name\":\"Air China\","
                + "\"membership_name\":\"PhoenixMiles\",\"auth_method\":1},"
                + "{\"id\":\"20\",\"code\":\"HH\",\"type\":\"hotel\",\"group_name\":\"Hilton\",\"membership_name\":\"Hilton Honors\",\"auth_method\":1}]");
        main.findViewById(R.id.btn_to_auth_membership).performClick();
        final Activity groups = opened(GroupChoosenAcivity.class);
        waitForText(groups, "PhoenixMiles");
        groups.findViewById(R.id.rbtn_hotel_gouplist).performClick();
        ListView list = (ListView) groups.findViewById(R.id.listview_grouplist);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent jump = nextStarted();
        assertEquals(MainActivity.class.getName(), jump.getComponent().getClassName());
        mainController.newIntent(jump);
        idleFor(100);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void deletingACardRemovesItFromTheTab() throws Exception {
        MainActivity main = startCardTab();
        serve("/api/membership/delete/1", ME);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_membership_card_package);
        pager.setCurrentItem(1);
        idleFor(100);
        // A long press turns on edit mode; the card's delete button asks first.
        pager.getChildAt(1).findViewById(R.id.relative_membership_card_root).performLongClick();
        idleFor(500);
        pager.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这张会员卡吗？", ((TextView) confirm.findViewById(R.id.dialog_tv_content)).getText().toString());
        confirm.findViewById(R.id.dialog_btn_confirm).performClick();

        BackendStub.RecordedRequest delete = sent("/api/membership/delete/1");
        assertEquals("airline", delete.param("type"));
        waitUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals("共 1 张卡", ((TextView) main.findViewById(R.id.tv_cardcount_package)).getText().toString());
        assertEquals("HH", AccountPrefs.getMembershipList().get(0).getCode());
    }

    @Test
    public void updatingACardByHandShowsItsNewFigures() throws Exception {
        MainActivity main = startCardTab();
        String updated = AIR_CARD.replace("\"mileages\":\"12000\"", "\"mileages\":\"13500\",\"manual_updated\":true");
        serveRaw("/api/membership/client/login", "{\"code\":1,\"data\":{\"user\":" + ME + ",\"memberships\":["
                + updated + "," + HOTEL_CARD + "],\"rank\":0,\"rankup\":0}}");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_membership_card_package);
        pager.setCurrentItem(1);
        waitForText(main, "更新会员信息");
        shownInfo(main).findViewById(R.id.btn_update_manually).performClick();

        // The server logs in with the password it keeps: the request names only the card.
        JSONObject input = JSON.parseObject(clientLoginInput());
        assertEquals("880012345", input.getString("memberid"));
        assertEquals("CA", input.getString("group"));
        assertNull(input.getString("password"));
        waitForText(main, "13500");
        assertTrue(screenText(main).contains("已更新"));
    }

    /** The details view the card tab shows for the chosen card. */
    static View shownInfo(MainActivity main) {
        ViewGroup container = (ViewGroup) main.findViewById(R.id.membershipinfo_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        throw new AssertionError("no card details shown");
    }
}
