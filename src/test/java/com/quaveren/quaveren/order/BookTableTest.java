package com.quaveren.quaveren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.activity.OrderDetailActivity;
import com.quaveren.quaveren.activity.OrderFillActivity;
import com.quaveren.quaveren.activity.PickMealTimeActivity;
import com.quaveren.quaveren.activity.PreorderListActivity;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.widgets.wheelview.WheelView;
import com.quaveren.stubs.backend.BackendStub;

import org.junit.Test;

/** Book a table from a shop's page, then see, cancel and list the orders. */
public class BookTableTest extends OrderTest {

    static final String SLOTS = "{\"name\":\"Lakeside Grill\",\"room_limit_user\":6,"
            + "\"order_time\":{\"20300105\":{\"18:00\":true,\"18:30\":false},\"20300106\":{}}}";

    /** The party-size dialog of the order form, turned to count and confirmed. */
    static void pickPartySize(Activity fill, int count) {
        click(fill.findViewById(R.id.layout_pick_meal_count));
        Dialog dialog = latestDialog();
        viewOfType(dialog.getWindow().getDecorView(), WheelView.class).setCurrentItem(count - 1);
        click(viewWithText(dialog.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void bookATableFromTheShopPage() throws Exception {
        serve("/api/user/pay/overtime", "[]");
        serve("/api/shop/preorder/get", SLOTS);
        serve("/api/shop/preorder/create", order("55", "waiting_confirmed_open", false, 0, null));
        Activity fill = openFromWebPage("OrderFillActivity", "{\"shop_id\":\"7\"}");
        waitForText(fill, "6人及以上可选包房");
        assertEquals("7", request("/api/shop/preorder/get").param("shop_id"));
        assertEquals("13800000000", text(fill, R.id.tv_book_phone_number));

        pickPartySize(fill, 8);
        assertEquals("8人", text(fill, R.id.tv_pick_meal_personcount));
        assertTrue(fill.findViewById(R.id.switch_is_needroom).isEnabled());

        click(fill.findViewById(R.id.layout_pick_time));
        Intent pickIntent = nextStarted();
        assertEquals(PickMealTimeActivity.class.getName(), pickIntent.getComponent().getClassName());
        Activity pick = follow(pickIntent);
        GridView slots = (GridView) pick.findViewById(R.id.gv_pick_mealtime);
        assertEquals(2, slots.getCount());
        waitUntil(() -> slots.getChildCount() == 2);
        click(slots.getChildAt(1));
        assertEquals("", text(pick, R.id.result_time));
        click(slots.getChildAt(0));
        assertEquals("01月05日 18:00", text(pick, R.id.result_time));
        click(pick.findViewById(R.id.tv_time_confirm));
        assertTrue(pick.isFinishing());
        shadowOf(fill).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("2030年01月05日 18:00", text(fill, R.id.tv_pick_meal_date));

        ((EditText) fill.findViewById(R.id.et_order_username)).setText("Li");
        click(fill.findViewById(R.id.radiogroup_gender_famale));
        click(fill.findViewById(R.id.confirm_book));

        BackendStub.RecordedRequest create = request("/api/shop/preorder/create");
        assertEquals("7", create.param("shop_id"));
        assertEquals("8", create.param("people_num"));
        assertEquals("1", create.param("is_compartment"));
        assertEquals("2030-01-05 18:00", create.param("ordertime"));
        assertEquals("Li", create.param("name"));
        assertEquals("2", create.param("gender"));
        assertEquals("13800000000", create.param("phone"));

        waitUntil(() -> fill.isFinishing());
        Intent detailIntent = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("create_order", detailIntent.getStringExtra("comefrom"));
        Activity detail = follow(detailIntent);
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("Lakeside Grill"));
        assertTrue(screen, screen.contains("时间： 2030-01-05 18:00 8人 包房"));
        assertTrue(screen, screen.contains("订单号： 55"));
        assertTrue(screen, screen.contains("取消订单"));
    }

    @Test
    public void theFormOpenedLoggedOutWorksAfterLogin() throws Exception {
        serve("/api/user/pay/overtime", "[]");
        serve("/api/shop/preorder/get", SLOTS);
        AccountPrefs.setLoggedIn(false);
        Activity fill = openFromWebPage("OrderFillActivity", "{\"shop_id\":\"7\"}");
        waitForText(fill, "6人及以上可选包房");
        assertEquals(LoginRegistEnteranceActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", text(fill, R.id.tv_book_phone_number));

        storeAccount(ME);
        click(fill.findViewById(R.id.confirm_book));
        assertEquals("请选择用餐人数", latestToast());
        assertEquals("13800000000", text(fill, R.id.tv_book_phone_number));
    }

    @Test
    public void anOverdueOrderIsOpenedAndCancelledBeforeBooking() throws Exception {
        serve("/api/user/pay/overtime", "[\"55\"]");
        serve("/api/shop/preorder/get", SLOTS);
        serve("/api/shop/preorder/detail", order("55", "waiting_confirmed_open", false, 0, null));
        serve("/api/shop/preorder/cancel", order("55", "cancel", false, 0, null));
        Activity fill = openFromWebPage("OrderFillActivity", "{\"shop_id\":\"7\"}");
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        click(viewWithText(latestDialog().getWindow().getDecorView(), "是"));

        Intent detailIntent = nextStarted();
        assertEquals("55", detailIntent.getStringExtra("intentkey_orderid"));
        Activity detail = follow(detailIntent);
        waitForText(detail, "订单号： 55");
        assertEquals("55", request("/api/shop/preorder/detail").param("id"));

        click(detail.findViewById(R.id.tv_cancle_order));
        click(viewWithText(latestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("55", request("/api/shop/preorder/cancel").param("id"));
        waitForText(detail, "重新预订");
        assertEquals("订单已取消", latestToast());

        click(detail.findViewById(R.id.tv_order_rebook));
        Intent again = nextStarted();
        assertEquals(OrderFillActivity.class.getName(), again.getComponent().getClassName());
        Activity refill = follow(again);
        assertEquals("Li", text(refill, R.id.et_order_username));
        assertEquals("8人", text(refill, R.id.tv_pick_meal_personcount));
    }

    @Test
    public void severalOverdueOrdersOpenTheUnpaidList() throws Exception {
        serve("/api/user/pay/overtime", "[\"55\",\"56\"]");
        serve("/api/shop/preorder/get", SLOTS);
        serve("/api/shop/preorder/list", "{\"total\":2,\"list\":[" + order("55", "pay_overtime", true, 120, null) + ","
                + order("56", "pay_overtime", true, 80, null) + "]}");
        openFromWebPage("OrderFillActivity", "{\"shop_id\":\"7\"}");
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        click(viewWithText(latestDialog().getWindow().getDecorView(), "是"));

        Intent listIntent = nextStarted();
        assertEquals(PreorderListActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = follow(listIntent);
        assertEquals("2", request("/api/shop/preorder/list").param("type"));
        waitForText(list, "金额： 80.0元");
        assertTrue(list.findViewById(R.id.tv_preorder_not_pay).isSelected());

        ListView rows = listShowing(list.findViewById(R.id.order_view_pager), "金额： 80.0元");
        View row = viewWithText(rows, "金额： 80.0元");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        assertEquals("56", nextStarted().getStringExtra("intentkey_orderid"));
    }

    /** The list under root that shows the text. */
    static ListView listShowing(View root, String text) {
        if (root instanceof ListView && viewWithText(root, text) != null) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
