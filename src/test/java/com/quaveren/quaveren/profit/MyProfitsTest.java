package com.quaveren.quaveren.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.activity.InviteCodeActivity;
import com.quaveren.quaveren.activity.MainActivity;
import com.quaveren.quaveren.activity.MyProfitsActivity;
import com.quaveren.quaveren.activity.ProfitOrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** My benefits from the Discover tab, the orders of used benefits, and an invite code. */
public class MyProfitsTest extends ProfitTest {

    @Test
    public void myBenefitsTheirOrdersAndAnInviteCode() throws Exception {
        serve("/api/rights/list", "{\"美食\":[{\"rights_id\":\"1\",\"rights_name\":\"Dessert\",\"desc\":\"Free dessert\","
                + "\"jump_url\":\"https://m.quaveren.com/r/1\",\"is_invite\":\"邀请\"}]}");
        serve("/api/rights/order/list", "[{\"order\":{\"id\":\"9\",\"status_text\":\"已使用\",\"code\":\"12345678\"},"
                + "\"rights\":{\"name\":\"Dessert\",\"use_desc\":\"1 per table\",\"date_end\":\"2016-12-31\"}}]");
        MainActivity main = startMain();
        main.findViewById(R.id.tab_main_discover).performClick();
        idleFor(1000);
        main.findViewById(R.id.linear_custome_profits).performClick();
        MyProfitsActivity profits = (MyProfitsActivity) follow(nextStarted(MyProfitsActivity.class));

        waitForText(profits, "Free dessert");
        String text = screenText(profits);
        assertTrue(text, text.contains("美食") && text.contains("邀请"));
        assertEquals("0.0,0.0", request("/api/rights/list").param("poi"));

        profits.findViewById(R.id.header_right_menu).performClick();
        Activity orders = follow(nextStarted(ProfitOrderListActivity.class));
        waitForText(orders, "1234 5678");
        assertTrue(screenText(orders).contains("1 per table 有效期：2016-12-31"));
        assertEquals("20", request("/api/rights/order/list").param("pagesize"));

        serve("/api/invite/verifycode", "{\"type\":2,\"url\":\"https://m.quaveren.com/gift/7\"}");
        profits.findViewById(R.id.tv_invitecode_entrance).performClick();
        InviteCodeActivity invite = (InviteCodeActivity) follow(nextStarted(InviteCodeActivity.class));
        ShadowActivity.IntentForResult forResult = shadowOf(profits).getNextStartedActivityForResult();
        assertEquals(1001, forResult.requestCode);
        ((EditText) invite.findViewById(R.id.edt_invite_code)).setText(" CK2016 ");
        invite.findViewById(R.id.btn_invite_code).performClick();
        waitUntil(invite::isFinishing);
        assertEquals("CK2016", request("/api/invite/verifycode").param("code"));

        // The code's benefit page opens over my benefits, which load again.
        backend.clearRequests();
        shadowOf(profits).receiveResult(forResult.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        Intent page = nextStarted(BrowserActivity.class);
        assertEquals("https://m.quaveren.com/gift/7", page.getStringExtra("url"));
        request("/api/rights/list");
    }
}
