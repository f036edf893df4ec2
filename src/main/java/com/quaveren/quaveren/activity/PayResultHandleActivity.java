/*
 * Runs one payment and shows its outcome: the bill passed in the intent is paid at once, and the
 * screen then waits for a payment event. Each event selects one of three panels, for in progress,
 * failure or success. On a success event, payQuery is marked as paid and the order detail is
 * requested; showOrderDetail fills the success panel. Buttons let the user retry the payment, ask
 * the server for the result, reload the detail, open the order page or share to a feed. Whether
 * payQuery reports paid decides whether RESULT_OK goes back to the caller when the screen closes,
 * and onDestroy releases the PaymentManager.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.PayChannel;
import com.quaveren.quaveren.api.PayResultState;
import com.quaveren.quaveren.api.PaymentManager;
import com.quaveren.quaveren.util.DateUtil;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.model.OrderInfo;
import com.quaveren.quaveren.model.OrderPayQueryModel;
import com.quaveren.quaveren.model.PrePayModel;
import com.quaveren.quaveren.model.ProductInfo;
import com.quaveren.quaveren.model.ShopProperty;
import com.quaveren.quaveren.views.ShopEvaluationView;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;
import com.quaveren.lib.server.log.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Implementing View.OnClickListener lets the single onClick serve the bound buttons as well as any
 * view that is given this activity as its listener.
 */
public class PayResultHandleActivity extends BaseActivity implements View.OnClickListener {

    private HeaderBar titleBar;
    /**
     * The bill from the intent; retries copy the prepared order id onto it, and showOrderDetail
     * fills in shopId and shopName, which the share button then reads.
     */
    private PaymentManager.PaymentBill paymentBill;
    /**
     * Created in onCreate and released in onDestroy; it also supplies the prepare info and pay
     * time that the buttons and the result query depend on.
     */
    private PaymentManager paymentManager;

    @BindView(R.id.btn_already_pay)
    Button btnAlreadyPay;
    @BindView(R.id.btn_back_repay)
    Button btnBackRepay;
    @BindView(R.id.btn_continue_pay)
    Button btnContinuePay;
    @BindView(R.id.btn_jump_detail_page)
    Button btnJumpDetailPage;
    @BindView(R.id.btn_share_feed)
    Button btnShareFeed;
    @BindView(R.id.view_paysuccess_shopevaluation)
    ShopEvaluationView evaluationView;
    @BindView(R.id.layout_consumecode)
    RelativeLayout layoutConsumecode;
    @BindView(R.id.linear_order_info_container)
    LinearLayout linearOrderInfoContainer;
    @BindView(R.id.linear_pay_doing)
    LinearLayout linearPayDoing;
    @BindView(R.id.linear_pay_failure)
    LinearLayout linearPayFailure;
    @BindView(R.id.linear_pay_success)
    LinearLayout linearPaySuccess;
    @BindView(R.id.header_root_view)
    View titleBarRoot;
    @BindView(R.id.tv_consumption_code_label)
    TextView tvConsumptionCodeLabel;
    @BindView(R.id.tv_errorMsg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_order_consumecode)
    TextView tvOrderConsumecode;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_orderinfo_errormsg)
    TextView tvOrderInfoErrorMsg;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_paytype)
    TextView tvOrderPaytype;

    /**
     * One listener instance per request kind, each holding this activity, so every detail load and
     * every result query reports through the same object.
     */
    private RequestListener orderDetailCallback = new OrderDetailCallback(this);
    private RequestListener payQueryCallback = new PayQueryCallback(this);

    /**
     * The share button reads the shop's rights id from this detail, and the detail-page button
     * requires it to be non-null.
     */
    OrderDetailInfoModel.OrderDetailInfo orderDetail;
    /**
     * hasConfirmedPayment reads this; onEventMainThread sets it to a paid model when a success
     * event arrives.
     */
    OrderPayQueryModel payQuery;


    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_payresult);
        ButterKnife.bind(this);

        paymentManager = new PaymentManager(this);

        // The bill arrives under the "payinfo" key that start writes; without it there is nothing
        // to pay, so the screen closes at once.
        Serializable paymentBillInfo = getIntent().getSerializableExtra("payinfo");
        if (paymentBillInfo != null) {
            paymentBill = (PaymentManager.PaymentBill) paymentBillInfo;

            initTitleBar();
            // The in-progress panel is shown before pay is called, so the screen already has a
            // state while the payment runs.
            showPayDoing();

            if (paymentBill != null) {
                paymentManager.pay(paymentBill);
            } else {
                ToastUtil.show(getString(R.string.pay_error_bill_info_error));
                finish();
            }

        } else {
            finish();
        }

    }

    @Override
    @OnClick({R.id.btn_jump_detail_page, R.id.btn_back_repay, R.id.btn_continue_pay,
              R.id.btn_share_feed, R.id.tv_orderinfo_errormsg, R.id.btn_already_pay})
    public void onClick(View v){
        // Fetched once before the switch; every branch that uses it checks it for null first,
        // because the order id comes only from the prepare info.
        PrePayModel.PaymentPrepareInfo paymentPrepareInfo = paymentManager.getPrepareInfo();

        switch (v.getId()) {

            // Closing from the header returns RESULT_OK only when payment was confirmed, the same
            // rule that onBackPressed applies.
            case R.id.header_left_menu:
                if (hasConfirmedPayment()) {
                    setResult(RESULT_OK);
                }
                finish();
                break;

            // Both retry buttons pay the original bill again; if prepare info exists, its order id
            // is copied onto the bill first so the retry carries that id.
            case R.id.btn_back_repay:
            case R.id.btn_continue_pay:
                if (paymentPrepareInfo != null) {
                    paymentBill.orderId = paymentPrepareInfo.getOrderID();
                }
                paymentManager.pay(paymentBill);
                break;

            case R.id.btn_jump_detail_page:
                // Needs both a loaded detail and prepare info; otherwise the bill-info error toast
                // is shown and the screen stays open.
                if (orderDetail != null && paymentPrepareInfo != null) {
                    OrderDetailActivity.startWithOrderId(this, paymentPrepareInfo.getOrderID());

                    if (hasConfirmedPayment()) {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else {
                    ToastUtil.show(R.string.pay_error_bill_info_error);
                }
                break;

            case R.id.btn_share_feed:
                if (paymentPrepareInfo != null && !TextUtils.isEmpty(paymentPrepareInfo.getOrderID())) {
                    // The nested conditional yields an empty rights id when no detail is loaded or
                    // the detail has no shop info, so the feed screen always gets a non-null
                    // string.
                    PublishFeedActivity.start(this, orderDetail == null
                            ? "" : orderDetail.getShopInfo() == null
                            ? "" : orderDetail.getShopInfo().getRightsId()
                            , paymentBill.shopId, paymentBill.shopName);
                } else {
                    ToastUtil.show(R.string.pay_error_bill_info_error);
                }
                break;

            // Tapping the detail error text reloads the detail for the prepared order.
            case R.id.tv_orderinfo_errormsg:
                if (paymentPrepareInfo == null) {
                    ToastUtil.show(R.string.order_unpay_please_to_repay);
                } else {
                    loadOrderDetail(paymentPrepareInfo.getOrderID());
                }
                break;

            // Asks the server for the payment state of the prepared order; without prepare info
            // the user is told to pay again instead.
            case R.id.btn_already_pay:
                if (paymentPrepareInfo == null) {
                    ToastUtil.show(R.string.order_unpay_please_to_repay);
                } else {
                    queryPayResult(paymentPrepareInfo.getOrderID());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (hasConfirmedPayment()) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // Releases the manager created in onCreate before the base class finishes destroying the
        // activity.
        if (paymentManager != null) {
            paymentManager.release();
        }
        super.onDestroy();
    }

    /**
     * Sends the order id as "id" to the preorder detail endpoint; the response is parsed into an
     * OrderDetailInfoModel and passed to orderDetailCallback.
     */
    private void loadOrderDetail(String orderId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id", orderId);

        ServerRequest request = new ServerRequest(this, ApiUrls.buildUrl("/api/shop/preorder/detail"), new OrderDetailInfoModel(), params);

        request.setRequestListener(orderDetailCallback);
        request.execute();
    }

    private void queryPayResult(String orderId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("id", orderId);
        // The pay time is read by Date as epoch milliseconds and sent as a day in the yyyyMMdd
        // pattern, which is the only date the query carries.
        params.put("pay_date", DateUtil.format(new Date(paymentManager.getPayTime()), "yyyyMMdd"));

        ServerRequest request = new ServerRequest(this, ApiUrls.buildUrl("/api/pay/query"), new OrderPayQueryModel(), params);

        request.setRequestListener(payQueryCallback);
        request.execute();
    }

    /**
     * Always switches to the success panel. A null detail shows the tappable error text in place
     * of the info container, so the user can try loading again.
     */
    final void showOrderDetail(OrderDetailInfoModel.OrderDetailInfo orderDetail) {
        linearPayDoing.setVisibility(View.GONE);
        linearPayFailure.setVisibility(View.GONE);
        linearPaySuccess.setVisibility(View.VISIBLE);

        if (orderDetail == null) {
            tvOrderInfoErrorMsg.setVisibility(View.VISIBLE);
            linearOrderInfoContainer.setVisibility(View.GONE);
        } else {
            linearOrderInfoContainer.setVisibility(View.VISIBLE);

            // Order type 2 gets the product layout, with no evaluation or sharing, and shows the
            // order number and payment method. Every other type is shown as a shop order and
            // copies the shop's id and name into the bill for the share button.
            if (orderDetail.getOrderInfo().getOrderType() != 2) {
                evaluationView.setVisibility(View.VISIBLE);
                btnShareFeed.setVisibility(View.VISIBLE);

                if (orderDetail.getShopInfo() != null) {
                    paymentBill.shopId = orderDetail.getShopInfo().getId();
                    paymentBill.shopName = orderDetail.getShopInfo().getName();
                }

                evaluationView.setVisibility(View.VISIBLE);
                evaluationView.setEvaluationInfo(orderDetail);

                ShopProperty shopInfo = orderDetail.getShopInfo();
                if (shopInfo != null) {
                    tvOrderName.setText(shopInfo.getName());
                }

                OrderInfo orderInfo = orderDetail.getOrderInfo();
                tvOrderId.setVisibility(View.GONE);
                if (orderInfo != null) {
                    // Shop orders show the pay amount, whereas the type 2 branch shows the total
                    // amount.
                    tvOrderAmount.setText(getString(R.string.consumption_amount) + orderInfo.getPayAmount() + getString(R.string.yuan));

                    tvOrderPaytype.setVisibility(View.GONE);

                    String consumeCode = orderDetail.getOrderInfo().getConsumeCode();
                    if (!TextUtils.isEmpty(consumeCode)) {
                        // Each run of whitespace becomes a line break, so " 1234  5678 " is
                        // displayed as "1234" and "5678" on two lines; trimming first avoids a
                        // blank first or last line.
                        consumeCode = consumeCode.trim().replaceAll("\\s+", "\n");
                        tvOrderConsumecode.setText(consumeCode);
                        layoutConsumecode.setVisibility(View.VISIBLE);
                    } else {
                        layoutConsumecode.setVisibility(View.GONE);
                    }
                }

            } else {
                evaluationView.setVisibility(View.GONE);
                btnShareFeed.setVisibility(View.GONE);

                ProductInfo productInfo = orderDetail.getProductInfo();
                tvOrderName.setText(productInfo.getName());
                // These labels are fixed Chinese text for amount, order number and payment method,
                // rather than string resources as in the shop branch.
                tvOrderAmount.setText("支付金额：" + orderDetail.getOrderInfo().getTotalAmount() + "元");

                tvOrderId.setText("订单号：" + orderDetail.getOrderInfo().getId());
                // The order number line is hidden when the id is empty, even though its text was
                // already set above.
                tvOrderId.setVisibility(TextUtils.isEmpty(orderDetail.getOrderInfo().getId()) ? View.GONE : View.VISIBLE);

                tvOrderPaytype.setVisibility(View.VISIBLE);
                // The payment method name is looked up from the numeric pay type through
                // PayChannel.
                tvOrderPaytype.setText("支付方式：" + PayChannel.getNameByType(orderDetail.getOrderInfo().getPayType()));

                String consumeCode = orderDetail.getOrderInfo().getConsumeCode();
                if (!TextUtils.isEmpty(consumeCode)) {
                    consumeCode = consumeCode.trim().replaceAll("\\s+", "\n");
                    tvOrderConsumecode.setText(consumeCode);
                    layoutConsumecode.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the space of the label and code, whereas the shop branch
                    // hides the whole code layout with GONE.
                    tvConsumptionCodeLabel.setVisibility(View.INVISIBLE);
                    tvOrderConsumecode.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Shows only the failure panel, with the given message in place of any earlier text.
     */
    private void showPayFailure(String msg) {
        linearPayDoing.setVisibility(View.GONE);
        linearPayFailure.setVisibility(View.VISIBLE);
        linearPaySuccess.setVisibility(View.GONE);

        tvErrorMsg.setText(msg);
    }

    private void showPayDoing() {
        linearPayDoing.setVisibility(View.VISIBLE);
        linearPayFailure.setVisibility(View.GONE);
        linearPaySuccess.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        titleBar = new HeaderBar(this, titleBarRoot);
        titleBar.setup(true, getString(R.string.payment_result), null);
    }

    /**
     * True only when payQuery exists and reports the order as paid; a null payQuery means payment
     * has not been confirmed.
     */
    final boolean hasConfirmedPayment() {
        return payQuery == null ? false : payQuery.isAlreadyPay();
    }

    /**
     * Does nothing for a null activity or bill. Otherwise it launches for a result, so the caller
     * can learn through RESULT_OK whether payment was confirmed.
     */
    public static void start(Activity act, int requestCode, PaymentManager.PaymentBill paymentBill){
        if (act == null || paymentBill == null) {
            return;
        }
        Intent intent = IntentUtils.newIntent(act, PayResultHandleActivity.class);
        intent.putExtra("payinfo", paymentBill);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * The name follows the greenrobot EventBus convention for delivering events on the main
     * thread, which the view updates in this method need.
     */
    public void onEventMainThread(ApiEvents.PayEvent payEvent) {

        // On success, payQuery is marked as paid locally, so closing returns RESULT_OK even
        // without a server query. The detail is then loaded and a PaymentSuccessEvent is posted to
        // other subscribers.
        if (payEvent.state == PayResultState.STATE_SUCCESS) {  // 支付成功
            try {

                PrePayModel.PaymentPrepareInfo prepareInfo = paymentManager.getPrepareInfo();

                if (prepareInfo != null) {
                    payQuery = new OrderPayQueryModel();
                    payQuery.setAlreadyPay(true);
                    loadOrderDetail(prepareInfo.getOrderID());
                    EventBus.getDefault().post(new ApiEvents.PaymentSuccessEvent()); // 发送支付成功事件

                } else {
                    // A success event without prepare info gives no order id to load, so it is
                    // shown as an unknown result.
                    showPayFailure(getString(R.string.payment_result_unknown));
                }
            } catch (Exception e){
                Logger.error(getClass(), e);
            }

        } else if (payEvent.state == PayResultState.STATE_CANCEL) {  // 支付取消
            // Cancel and disable only show a toast, preferring the event's own message, and leave
            // the current panel as it is.
            ToastUtil.show(TextUtils.isEmpty(payEvent.message) ? getString(R.string.payment_cancel) : payEvent.message);

        } else if (payEvent.state == PayResultState.STATE_UNKNOWN) { // 未知
            showPayFailure(getString(R.string.payment_result_unknown));

        } else if (payEvent.state == PayResultState.STATE_DISABLE) {
            ToastUtil.show(TextUtils.isEmpty(payEvent.message) ? getString(R.string.payment_disable) : payEvent.message);
        } else { // 支付失败，可重试
            // Every state not matched above is treated as a failure that can be retried.
            showPayFailure(getString(R.string.payment_failure_repay_tip));
        }
    }
}
