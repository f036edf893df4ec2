package com.quaveren.quaveren.api;

import android.app.Activity;
import android.text.TextUtils;

import com.quaveren.quaveren.model.PrePayModel;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.stubs.pay.PayService;

import java.io.Serializable;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 支付流程：先向服务端发预支付请求（/api/pay/prepay，得到订单号和渠道所需的支付串），再把支付串交给所选
 * 渠道；渠道的结果以 ApiEvents.PayEvent（PayResultState）发出。一个支付结果界面持有一个实例，界面关闭时
 * release。
 */
public class PaymentManager implements PayService.Callback {

    /**
     * What is paid: an existing order (orderId), or a shop bill of amount, or productNum pieces of
     * a product; amount is in yuan as entered, e.g. "88.5".
     */
    public static class PaymentBill implements Serializable {
        private static final long serialVersionUID = 1L;

        public String orderId;
        public String shopId;
        public String shopName;
        public String productId;
        public String productNum;
        public String amount;
        public String remark;
        public PayChannel payChannel;
    }

    private final Activity activity;
    private ServerRequest prepareRequest;
    private PrePayModel.PaymentPrepareInfo prepareInfo;
    private PayChannel payingChannel;
    private long payTime;
    private boolean released;

    public PaymentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Asks the server to prepare the bill's payment; PrepayCallback hands the answer on to
     * onPrepared. Only one prepare request is in flight at a time.
     */
    public void pay(PaymentBill bill) {
        ServerRequest.cancel(prepareRequest);
        released = false;
        payTime = System.currentTimeMillis();
        payingChannel = bill.payChannel;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pay_type", bill.payChannel == null ? "" : bill.payChannel.getType());
        putIfSet(params, "order_id", bill.orderId);
        putIfSet(params, "shop_id", bill.shopId);
        putIfSet(params, "product_id", bill.productId);
        putIfSet(params, "product_num", bill.productNum);
        putIfSet(params, "amount", bill.amount);
        putIfSet(params, "remark", bill.remark);

        prepareRequest = new ServerRequest(activity, ApiUrls.buildUrl("/api/pay/prepay"), new PrePayModel(), params);
        prepareRequest.setCallback(new PrepayCallback(this));
        prepareRequest.execute();
    }

    private static void putIfSet(HashMap<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * The prepared order goes to the channel. An answer without the channel's pay text cannot be
     * paid and counts as a failed payment.
     */
    final void onPrepared(PrePayModel.PaymentPrepareInfo info) {
        if (released) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getPayInfo()) || payingChannel == null) {
            postResult(PayResultState.STATE_FAILURE, null);
            return;
        }
        prepareInfo = info;
        PayService.pay(activity, payingChannel.getType(), info.getPayInfo(), this);
    }

    final void onPrepareFailed(String message) {
        if (!released) {
            postResult(PayResultState.STATE_FAILURE, message);
        }
    }

    /**
     * The channel's answer: paid is a success, anything else a failure that can be retried.
     */
    @Override
    public void onPayResult(int result) {
        if (!released) {
            postResult(result == PayService.RESULT_PAID ? PayResultState.STATE_SUCCESS
                    : PayResultState.STATE_FAILURE, null);
        }
    }

    private void postResult(int state, String message) {
        EventBus.getDefault().post(new ApiEvents.PayEvent(state, message));
    }

    /**
     * The order the last prepare answered with, or null before any answer.
     */
    public PrePayModel.PaymentPrepareInfo getPrepareInfo() {
        return prepareInfo;
    }

    /**
     * When the last payment was started, in ms; 0 before any.
     */
    public long getPayTime() {
        return payTime;
    }

    /**
     * Stops the pending prepare request; answers arriving later are dropped.
     */
    public void release() {
        released = true;
        ServerRequest.cancel(prepareRequest);
        prepareRequest = null;
    }
}
