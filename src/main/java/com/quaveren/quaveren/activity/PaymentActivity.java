/*
 * Lets the user enter or confirm a payment amount for a shop or order, then hands the chosen pay
 * channel to the result-handling screen. onCreate takes the bill fields from saved state, else
 * from a JSON extra, else from separate extras. With neither shop id nor order id it shows an
 * error and finishes before any layout is set. submit checks the amount, hides the keyboard and
 * posts a SubmitRunnable. showPayMethodDialog registers this activity with PayMethodChooseDialog,
 * whose onPayConfirm builds a PaymentBill and starts PayResultHandleActivity with request code
 * 10001; a RESULT_OK from it closes this screen.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.MoneyInputFilter;
import com.quaveren.quaveren.api.PayChannel;
import com.quaveren.quaveren.api.PaymentManager;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.util.IntentUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.dialog.PayMethodChooseDialog;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.log.Logger;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, PayMethodChooseDialog.OnPayMethodSelectedListener {

    @BindView(R.id.edt_total_consumption)
    EditText edtTotalConsumption;
    @BindView(R.id.tv_consumption_introduction)
    TextView tvConsumption_introduction;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    HeaderBar headerBar;
    Unbinder unbinder;
    PayMethodChooseDialog payMethodDialog;
    String shopId;
    String shopName;
    /**
     * Starts empty and is overwritten in onCreate; after setText it holds the field text as the
     * input filter accepted it.
     */
    String amount = "";
    String orderId;
    /**
     * Initial enabled state of the submit button, restored from "submit_state"; onCreate clears it
     * when the amount is locked and not positive.
     */
    boolean submitState = true;
    /**
     * When false, onCreate disables and unfocuses the amount field; the intent default and a
     * missing JSON value both give true.
     */
    boolean unmodifiable = true;
    String productId = "";
    String productNum = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getString("shop_id");
            shopName = savedInstanceState.getString("shop_name");
            orderId = savedInstanceState.getString("order_id");
            amount = savedInstanceState.getString("money");
            submitState = savedInstanceState.getBoolean("submit_state");
            unmodifiable = savedInstanceState.getBoolean("unmodifiable");
            productId = savedInstanceState.getString("product_id");
            productNum = savedInstanceState.getString("product_num");
        } else {
            // A non-empty JSON extra takes precedence, and the separate extras are then ignored.
            String jsonData = getIntent().getStringExtra("js_actiondata");
            if (TextUtils.isEmpty(jsonData)) {
                shopId = getIntent().getStringExtra("shop_id");
                shopName = getIntent().getStringExtra("shop_name");
                orderId = getIntent().getStringExtra("order_id");
                amount = getIntent().getStringExtra("amount");
                unmodifiable = getIntent().getBooleanExtra("unmodifiable", true);
                productId = getIntent().getStringExtra("product_id");
                productNum = getIntent().getStringExtra("product_num");
            } else {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(jsonData);
                    shopId = jsonObject.getString("shop_id");
                    shopName = jsonObject.getString("shop_name");
                    orderId = jsonObject.getString("order_id");
                    amount = jsonObject.getString("amount");
                    // Only an explicit false locks the amount; a missing key or null yields true,
                    // matching the intent extra's default.
                    unmodifiable = !Boolean.FALSE.equals(jsonObject.getBoolean("unmodifiable"));
                    productId = jsonObject.getString("product_id");
                    productNum = jsonObject.getString("product_num");
                } catch (Exception e) {
                    Logger.logException(getClass(), e);
                }
            }
        }

        // Either id is enough to continue; with both empty, the activity finishes without setting
        // a layout or binding views.
        if (TextUtils.isEmpty(shopId) && TextUtils.isEmpty(orderId)) {
            ToastUtil.show(R.string.pay_error_bill_info_error);
            finish();
        } else {
            setContentView(R.layout.activity_payment);
            unbinder = ButterKnife.bind(this);
            headerBar = new HeaderBar(this, ButterKnife.findById(this, R.id.header_root_view));
            headerBar.setup(true, getString(R.string.payment_title), null);

            // The filter is installed before setText, so a preset amount passes through it too.
            edtTotalConsumption.setFilters(new InputFilter[]{new MoneyInputFilter()});
            edtTotalConsumption.addTextChangedListener(new TotalConsumptionWatcher(this));

            if (!TextUtils.isEmpty(amount)) {
                edtTotalConsumption.setText(amount);
                // Reads the text back so amount equals what the filter let into the field.
                amount = edtTotalConsumption.getText().toString();
            }
            if (!unmodifiable) {
                edtTotalConsumption.setEnabled(false);
                edtTotalConsumption.setFocusable(false);
                edtTotalConsumption.setFocusableInTouchMode(false);
                // A locked field with no positive preset leaves nothing to pay, so the submit
                // button starts disabled.
                if (TextUtils.isEmpty(amount) || NumberParser.parseDouble(amount) <= 0) {
                    submitState = false;
                }
            } else {
                edtTotalConsumption.setEnabled(true);
                edtTotalConsumption.setFocusable(true);
                edtTotalConsumption.setFocusableInTouchMode(true);
                edtTotalConsumption.requestFocus();
            }
            btnSubmit.setEnabled(submitState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSubmitEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 is the request code used in onPayConfirm; other results, such as a cancel, leave
        // this screen open so the user can pay again.
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("shop_id", shopId);
        outState.putString("shop_name", shopName);
        outState.putString("order_id", orderId);
        outState.putBoolean("unmodifiable", unmodifiable);
        outState.putString("product_id", productId);
        outState.putString("product_num", productNum);
        // Stores the field text, or "0" when it is empty, under "money", which onCreate reads back
        // into amount; the button's current enabled state is saved rather than submitState.
        outState.putString("money", getMoney());
        outState.putBoolean("submit_state", btnSubmit.isEnabled());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // unbinder stays null when onCreate finished early, so unbind runs only after binding took
        // place.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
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
    public void onPayConfirm(final PayChannel channel, String result) {
        PaymentManager.PaymentBill paymentBill = new PaymentManager.PaymentBill();
        paymentBill.orderId = orderId;
        paymentBill.amount = result;
        paymentBill.remark = "";
        paymentBill.productId = productId;
        paymentBill.payChannel = channel;
        paymentBill.shopName = shopName;
        paymentBill.shopId = shopId;
        paymentBill.productNum = productNum;
        PayResultHandleActivity.start(this, 10001, paymentBill);
    }

    @OnClick(R.id.tv_consumption_introduction)
    void showConsumptionIntroduction() {
        BrowserActivity.start(this,
                "http://www.shopapp.example/payment", getString(R.string.consumption_introduction));
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        String money = getMoney();
        // getMoney turns empty text into "0", so this single string check rejects both empty input
        // and an exact "0".
        if (TextUtils.isEmpty(money) || "0".equals(money)) {
            ToastUtil.show("money is invalid");
            return;
        }

        AppUtils.hideSoftInput(edtTotalConsumption);
        edtTotalConsumption.clearFocus();
        // Posting defers the runnable to the view's message queue, after the keyboard hide and
        // focus change above have been queued.
        edtTotalConsumption.post(new SubmitRunnable(this,money));
        Analytics.trackEvent(this, "click_checkbill_pay");
    }

    /**
     * Never returns an empty string: empty text becomes "0".
     */
    private String getMoney() {
        String money = edtTotalConsumption.getText().toString();
        return TextUtils.isEmpty(money) ? "0" : money;
    }

    /**
     * Builds a new dialog on each call and registers this activity, so the selected channel
     * returns through onPayConfirm.
     */
    final void showPayMethodDialog(String money) {
        payMethodDialog = new PayMethodChooseDialog(this);
        payMethodDialog.setAmount(money);
        payMethodDialog.setListener(this);
        payMethodDialog.show();
    }

    private void setSubmitEnabled(boolean enabled) {
        btnSubmit.setEnabled(enabled);
    }

    /**
     * Opens the screen with only an order id, leaving the amount editable; an empty id shows an
     * error toast and starts nothing.
     */
    public static void start(Activity activity, String orderId, int requestCode) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show(R.string.pay_error_bill_info_error);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            Intent intent = IntentUtils.buildIntent(activity, PaymentActivity.class, bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * An amount is attached and locked only when it parses above zero. For example, "30" opens a
     * locked field showing 30, while "0" opens an empty editable field.
     */
    public static void startWithAmount(Activity activity, String orderId, String amount, int requestCode) {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show(R.string.pay_error_bill_info_error);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            if (NumberParser.parseDouble(amount) > 0) {
                bundle.putString("amount", amount);
                bundle.putBoolean("unmodifiable", false);
            }
            Intent intent = IntentUtils.buildIntent(activity, PaymentActivity.class, bundle);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
