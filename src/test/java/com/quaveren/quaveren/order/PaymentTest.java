package com.quaveren.quaveren.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.PayResultHandleActivity;
import com.quaveren.quaveren.activity.PaymentActivity;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.stubs.backend.BackendStub;
import com.quaveren.stubs.pay.PayService;

import org.junit.Test;

import java.util.Date;

/** Pay an order's bill or buy a product; the pay channel answers unpaid unless the test says paid. */
public class PaymentTest extends OrderTest {

    Activity detail;
    Activity payment;
    Intent resultIntent;

    /**
     * The overdue order 55 (120 yuan) opened from the booking page, "买单" there, the amount
     * confirmed and the channel picked: the pay result screen that follows.
     */
    Activity payOverdueOrder(int channelRow) throws Exception {
        serve("/api/user/pay/overtime", "[\"55\"]");
        serve("/api/shop/preorder/get", BookTableTest.SLOTS);
        serve("/api/shop/preorder/detail", order("55", "pay_overtime", true, 120, null));
        serve("/api/pay/prepay", "{\"order_id\":\"55\",\"pay_info\":\"channel-order-55\"}");
        openFromWebPage("OrderFillActivity", "{\"shop_id\":\"7\"}");
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        click(viewWithText(latestDialog().getWindow().getDecorView(), "是"));
        detail = follow(nextStarted());
        waitForText(detail, "买单");

        click(detail.findViewById(R.id.view_check_out));
        Intent payIntent = nextStarted();
        assertEquals(PaymentActivity.class.getName(), payIntent.getComponent().getClassName());
        payment = follow(payIntent);
        assertEquals("120.0", text(payment, R.id.edt_total_consumption));
        assertFalse(payment.findViewById(R.id.edt_total_consumption).isEnabled());

        click(payment.findViewById(R.id.btn_submit));
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        Dialog channels = latestDialog();
        assertEquals("确认支付 ¥120.0", text(channels, R.id.btn_determin_payment));
        click(channels.findViewById(channelRow));
        click(channels.findViewById(R.id.btn_determin_payment));
        resultIntent = nextStarted();
        assertEquals(PayResultHandleActivity.class.getName(), resultIntent.getComponent().getClassName());
        return follow(resultIntent);
    }

    static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }

    void waitForPanel(final Activity result, final int panel) throws Exception {
        waitUntil(() -> result.findViewById(panel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unpaidAnswerOffersRetryAndAPaidRetryShowsTheOrder() throws Exception {
        Activity result = payOverdueOrder(R.id.linear_alipay);
        BackendStub.RecordedRequest prepay = request("/api/pay/prepay");
        assertEquals("55", prepay.param("order_id"));
        assertEquals("120.0", prepay.param("amount"));
        assertEquals("alipay", prepay.param("pay_type"));

        waitForPanel(result, R.id.linear_pay_failure);
        assertEquals("支付失败，请重新支付", text(result, R.id.tv_errorMsg));
        assertEquals("alipay", PayService.getRequests().get(0).channel);
        assertEquals("channel-order-55", PayService.getRequests().get(0).payInfo);

        serve("/api/shop/preorder/detail", order("55", "pay_online_no_feature", false, 120, "1234 5678"));
        PayService.answerNextPaid();
        click(result.findViewById(R.id.btn_back_repay));
        waitForPanel(result, R.id.linear_pay_success);
        waitForText(result, "1234\n5678");
        String screen = screenText(result);
        assertTrue(screen, screen.contains("Lakeside Grill"));
        assertTrue(screen, screen.contains("消费金额：120.0元"));
        assertEquals(2, PayService.getRequests().size());
        assertTrue(detail.isFinishing());

        result.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        shadowOf(payment).receiveResult(resultIntent, Activity.RESULT_OK, null);
        assertTrue(payment.isFinishing());
    }

    @Test
    public void alreadyPaidAsksTheServer() throws Exception {
        Activity result = payOverdueOrder(R.id.linear_wechat_pay);
        waitForPanel(result, R.id.linear_pay_failure);

        serve("/api/pay/query", "{\"status\":false}");
        click(result.findViewById(R.id.btn_already_pay));
        BackendStub.RecordedRequest query = request("/api/pay/query");
        assertEquals("55", query.param("id"));
        assertEquals(DateUtil.format(new Date(), "yyyyMMdd"), query.param("pay_date"));
        waitUntil(() -> "订单尚未支付，请重新支付".equals(latestToast()));
        assertEquals(View.VISIBLE, result.findViewById(R.id.linear_pay_failure).getVisibility());

        backend.clearRequests();
        serve("/api/pay/query", "{\"status\":true}");
        serve("/api/shop/preorder/detail", order("55", "pay_online_no_feature", false, 120, "1234"));
        click(result.findViewById(R.id.btn_already_pay));
        waitForPanel(result, R.id.linear_pay_success);
        assertEquals("55", request("/api/shop/preorder/detail").param("id"));
        waitForText(result, "Lakeside Grill");
    }

    @Test
    public void buyAProductFromItsPage() throws Exception {
        serve("/api/pay/prepay", "{\"order_id\":\"90\",\"pay_info\":\"channel-order-90\"}");
        Activity buy = openFromWebPage("MerchandisePaymentActivity", "{\"shop_id\":\"7\",\"shop_name\":\"Lakeside Grill\","
                + "\"product_id\":\"p9\",\"product_name\":\"Tasting menu\",\"product_num\":1,\"minimum\":1,\"maximum\":3,"
                + "\"step_interval\":1,\"unmodifiable\":0,\"price\":99.5,\"contact_name\":\"Li\",\"contact_phone\":\"13800000000\"}");
        assertEquals("Tasting menu", text(buy, R.id.tv_merchandise_name));
        assertEquals("99.5", text(buy, R.id.tv_total_cost));
        click(buy.findViewById(R.id.btn_add));
        assertEquals("199.0", text(buy, R.id.tv_total_cost));
        ((EditText) buy.findViewById(R.id.edt_note)).setText("Window seat please");

        click(buy.findViewById(R.id.btn_pay_now));
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing());
        Dialog channels = latestDialog();
        assertEquals("确认支付 ¥199.0", text(channels, R.id.btn_determin_payment));
        click(channels.findViewById(R.id.btn_determin_payment));
        Activity result = follow(nextStarted());

        BackendStub.RecordedRequest prepay = request("/api/pay/prepay");
        assertEquals("p9", prepay.param("product_id"));
        assertEquals("2", prepay.param("product_num"));
        assertEquals("199.0", prepay.param("amount"));
        assertEquals("7", prepay.param("shop_id"));
        assertEquals("wechat", prepay.param("pay_type"));
        assertEquals("Window seat please", prepay.param("remark"));
        waitForPanel(result, R.id.linear_pay_failure);
    }
}
