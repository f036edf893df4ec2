package com.quaveren.quaveren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.SwitchView;

import org.junit.Test;

/** The rules the booking and payment jobs rest on: amounts, quantities, the private room. */
public class MoneyAndQuantityRulesTest extends OrderTest {

    /** Types text into the field one key at a time, as the keyboard does. */
    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    @Test
    public void anAmountHasAtMostEightDigitsAndTwoDecimalsAndMustBeAboveZero() throws Exception {
        Activity payment = openFromWebPage("PaymentActivity", "{\"shop_id\":\"7\",\"shop_name\":\"Lakeside Grill\",\"unmodifiable\":true}");
        EditText amount = (EditText) payment.findViewById(R.id.edt_total_consumption);
        assertTrue(amount.isEnabled());

        type(amount, "12.345");
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        type(amount, "123456789.5.");
        assertEquals("12345678.5", amount.getText().toString());
        assertTrue(payment.findViewById(R.id.btn_submit).isEnabled());

        amount.setText("");
        type(amount, "0");
        assertFalse(payment.findViewById(R.id.btn_submit).isEnabled());
        click(payment.findViewById(R.id.btn_submit));
        assertEquals("money is invalid", latestToast());
    }

    @Test
    public void aQuantityStaysBetweenTheMinimumAndTheMaximum() throws Exception {
        Activity buy = openFromWebPage("MerchandisePaymentActivity", "{\"shop_id\":\"7\",\"shop_name\":\"Lakeside Grill\","
                + "\"product_id\":\"p9\",\"product_name\":\"Tasting menu\",\"product_num\":1,\"minimum\":2,\"maximum\":4,"
                + "\"step_interval\":1,\"unmodifiable\":0,\"price\":10}");
        EditText number = (EditText) buy.findViewById(R.id.edit_number);
        assertEquals("2", number.getText().toString());
        assertFalse(buy.findViewById(R.id.btn_reduce).isEnabled());

        click(buy.findViewById(R.id.btn_add));
        click(buy.findViewById(R.id.btn_add));
        click(buy.findViewById(R.id.btn_add));
        assertEquals("4", number.getText().toString());
        assertFalse(buy.findViewById(R.id.btn_add).isEnabled());
        assertEquals("40.0", text(buy, R.id.tv_total_cost));

        number.setText("");
        type(number, "9");
        assertEquals("4", number.getText().toString());
        click(buy.findViewById(R.id.btn_reduce));
        assertEquals("30.0", text(buy, R.id.tv_total_cost));

        click(buy.findViewById(R.id.btn_pay_now));
        assertEquals("请输入联系人姓名", latestToast());
    }

    @Test
    public void thePrivateRoomFollowsThePartySize() throws Exception {
        serve("/api/user/pay/overtime", "[]");
        serve("/api/shop/preorder/get", BookTableTest.SLOTS);
        Activity fill = openFromWebPage("OrderFillActivity", "{\"shop_id\":\"7\"}");
        waitForText(fill, "6人及以上可选包房");
        SwitchView room = (SwitchView) fill.findViewById(R.id.switch_is_needroom);

        BookTableTest.pickPartySize(fill, 5);
        assertFalse(room.isOpened());
        assertFalse(room.isEnabled());
        BookTableTest.pickPartySize(fill, 6);
        assertTrue(room.isOpened());
        assertTrue(room.isEnabled());
        BookTableTest.pickPartySize(fill, 3);
        assertFalse(room.isOpened());
        assertFalse(room.isEnabled());
        BookTableTest.pickPartySize(fill, 8);
        assertTrue(room.isOpened());
        click(room);
        assertFalse(room.isOpened());

        click(fill.findViewById(R.id.confirm_book));
        assertEquals("请选择预订时间", latestToast());
    }
}
