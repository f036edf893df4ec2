/*
 * Shows a successful payment and requests the order's details from the server. onCreate binds
 * views, reads the shop id, shop name and order id from the intent, and starts a preorder detail
 * request only when an order id is present. That request reports to an OrderDetailCallback holding
 * this activity. Both click handlers read orderInfo and treat null as not yet loaded. Sharing
 * needs a shop id and passes a rights id when one is available; the detail button needs orderInfo,
 * opens the order detail screen and closes this one. onDestroy cancels the request.
 */
package com.quaveren.quaveren.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.model.OrderDetailInfoModel;
import com.quaveren.quaveren.views.ShopEvaluationView;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.request.RequestListener;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.HashMap;

/**
 * 支付成功界面
 */
public class PaymentSuccessActivity extends AbstractPaymentResultActivity implements View.OnClickListener {

    @BindView(R.id.btn_share_feed)
    Button btnShareFeed;
    @BindView(R.id.view_paysuccess_shopevaluation)
    ShopEvaluationView evaluationView;

    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_amount)
    TextView tvOrderAmount;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_order_paytype)
    TextView tvOrderPaytype;
    @BindView(R.id.tv_order_consumecode)
    TextView tvOrderConsumecode;
    @BindView(R.id.layout_consumecode)
    View layoutConsumecode;
    @BindView(R.id.linear_order_info_container)
    View linearOrderInfoContainer;

    HeaderBar headerBar;

    private String orderId;
    String shopId;
    String shopName;
    OrderDetailInfoModel.OrderDetailInfo orderInfo;
    ServerRequest orderRequest;
    /**
     * Created once with the activity and reused for each detail request it starts.
     */
    private RequestListener orderDetailCallback = new OrderDetailCallback(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        ButterKnife.bind(this);
        shopId = getIntent().getStringExtra("shop_id");
        shopName = getIntent().getStringExtra("shop_name");
        orderId = getIntent().getStringExtra("order_id");

        headerBar = new HeaderBar(this, findViewById(R.id.header_root_view));
        headerBar.setup(true, getString(R.string.payment_result), null);

        if (!TextUtils.isEmpty(orderId)) {
            loadOrderDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ServerRequest.cancel(orderRequest);
        super.onDestroy();
    }

    @OnClick(R.id.btn_share_feed)
    public void shareFeed() {
        if (TextUtils.isEmpty(shopId)) {
            ToastUtil.show("shop info is invalid");
            return;
        }
        // Falls back to "" when the order or its shop info is missing, so sharing still works
        // before the details arrive.
        String rightsId = orderInfo == null ? "" : orderInfo.getShopInfo() == null ? "" : orderInfo.getShopInfo().getRightsId();
        PublishFeedActivity.start(PaymentSuccessActivity.this, rightsId, shopId, shopName);
    }

    @OnClick(R.id.btn_jump_detail_page)
    public void jumpOrdertail() {
        if (orderInfo == null) {
            ToastUtil.show("order info is invalid");
            return;
        }
        if (orderInfo != null && orderInfo.getShopInfo() != null) {
            String rightsId = orderInfo.getShopInfo().getRightsId();
        }
        // finish after starting the detail screen, so Back does not return here.
        OrderDetailActivity.startWithOrderId(this, orderId);
        finish();
    }

    private void loadOrderDetail() {
        // A new request starts only when none exists or the previous one has stopped, so repeated
        // calls never run two at once.
        if (orderRequest == null || !orderRequest.isRunning()) {
            HashMap params = new HashMap<>();
            // The server receives the order id under the key "id".
            params.put("id", orderId);

            orderRequest = new ServerRequest(null, ApiUrls.buildUrl("/api/shop/preorder/detail"), new OrderDetailInfoModel(), params);
            orderRequest.setListener(orderDetailCallback);
            orderRequest.execute();
        }
    }
}
