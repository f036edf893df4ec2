/*
 * Shows a checkout screen for one product. onCreate takes the shop, product, price, quantity
 * limits and contact details either from saved state or from a JSON string in the js_actiondata
 * extra, then setUpViews fills the views that ButterKnife bound. Tapping pay runs payNow, which
 * validates the inputs and posts a PayNowRunnable on the button. showPayMethodDialog opens a
 * PayMethodChooseDialog, whose onPayConfirm builds a PaymentBill and starts
 * PayResultHandleActivity with request code 10001. A RESULT_OK reply to that request closes this
 * screen, and onSaveInstanceState writes the same keys that onCreate restores.
 */
package com.quaveren.quaveren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaveren.quaveren.NumberEditView;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.Analytics;
import com.quaveren.quaveren.api.PayChannel;
import com.quaveren.quaveren.api.PaymentManager;
import com.quaveren.quaveren.api.InputValidator;
import com.quaveren.quaveren.util.AppUtils;
import com.quaveren.quaveren.dialog.PayMethodChooseDialog;
import com.quaveren.quaveren.widgets.HeaderBar;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.log.Logger;

import org.json.JSONObject;

public class MerchandisePaymentActivity extends BaseActivity implements View.OnClickListener,
        PayMethodChooseDialog.OnPayMethodSelectedListener {

    PaymentManager orderApi;
    @BindView(R.id.header_root_view)
    View titleBarView;
    @BindView(R.id.tv_merchandise_name)
    TextView tvMerchandiseName;
    @BindView(R.id.tv_merchandise_amount)
    TextView tvMerchandiseAmount;
    @BindView(R.id.number_picker)
    NumberEditView numberEditView;
    @BindView(R.id.edt_contact_name)
    EditText edtContactName;
    @BindView(R.id.edt_contact_phone)
    EditText edtContactPhone;
    @BindView(R.id.edt_note)
    EditText edtNote;
    @BindView(R.id.tv_total_cost)
    TextView tvTotalCost;
    @BindView(R.id.btn_pay_now)
    Button btnPayNow;
    /**
     * These are the defaults used when saved state lacks a key; the JSON path instead requires
     * each of these values.
     */
    private int productNum = 1;
    private int minimum = 1;
    private int maximum = 999;
    private int stepInterval = 1;
    private boolean unmodifiable = false;
    double price;
    private String contactName = "";
    private String contactPhone = "";
    private PayMethodChooseDialog payMethodDialog;

    private String shopId;
    private String shopName;
    private String productId;
    private String productName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_payment);
        ButterKnife.bind(this);

        // Saved state takes priority over the intent, so a recreated activity keeps the quantity
        // the user picked rather than the one first passed in.
        if (savedInstanceState != null) {
            shopId = savedInstanceState.getString("shop_id");
            shopName = savedInstanceState.getString("shop_name");
            productId = savedInstanceState.getString("product_id");
            productName = savedInstanceState.getString("product_name");
            productNum = savedInstanceState.getInt("product_num", 1);
            minimum = savedInstanceState.getInt("minimum", 1);
            maximum = savedInstanceState.getInt("maximum", 999);
            stepInterval = savedInstanceState.getInt("step_interval", 1);
            unmodifiable = savedInstanceState.getBoolean("unmodifiable", false);
            price = savedInstanceState.getDouble("price", 0.0);
            contactName = savedInstanceState.getString("contact_name");
            contactPhone = savedInstanceState.getString("contact_phone");
        } else {
            final String actionData = getIntent().getStringExtra("js_actiondata");
            // Without action data there is nothing to show, so the screen closes before any view
            // is filled.
            if (TextUtils.isEmpty(actionData)) {
                finish();
                return;
            }

            try {
                // Every key read with a getter here is required: a missing key or a wrong type
                // throws a JSONException, which lands in the catch below and closes the screen
                // with a data error toast.
                JSONObject json = new JSONObject(actionData);
                shopId = json.getString("shop_id");
                shopName = json.getString("shop_name");
                productId = json.getString("product_id");
                productName = json.getString("product_name");
                productNum = json.getInt("product_num");
                minimum = json.getInt("minimum");
                maximum = json.getInt("maximum");
                stepInterval = json.getInt("step_interval");
                // Only the integer 1 sets unmodifiable; any other number leaves it false.
                unmodifiable = json.getInt("unmodifiable") == 1;
                price = json.getDouble("price");
                // Contact fields are optional and keep their empty-string defaults when absent.
                if (json.has("contact_name")) {
                    contactName = json.getString("contact_name");
                }
                if (json.has("contact_phone")) {
                    contactPhone = json.getString("contact_phone");
                }
            } catch (Exception e) {
                Logger.error("", e.getCause());
                ToastUtil.show(R.string.data_error);
                finish();
                return;
            }
        }

        // Reached only when the data loaded, because both early returns above skip view setup.
        setUpViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("shop_id", shopId);
        outState.putString("shop_name", shopName);
        outState.putString("product_id", productId);
        outState.putString("product_name", productName);
        // Saves the picker's current value rather than productNum, so a quantity changed on screen
        // survives recreation.
        outState.putInt("product_num", numberEditView.getNumber());
        outState.putInt("step_interval", stepInterval);
        outState.putInt("minimum", minimum);
        outState.putInt("maximum", maximum);
        outState.putDouble("price", price);
        outState.putBoolean("unmodifiable", unmodifiable);
        outState.putString("contact_name", contactName);
        outState.putString("contact_phone", contactPhone);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10001 matches the request code passed to PayResultHandleActivity.start in onPayConfirm;
        // any result other than RESULT_OK keeps this screen open.
        if (requestCode == 10001) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's left menu acts as a back button and closes the screen.
            case R.id.header_left_menu:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPayConfirm(PayChannel channel, String payInfo) {
        // payInfo is stored as the bill amount as given. The quantity is read from the picker at
        // confirm time and sent as a string, for example 3 becomes "3".
        PaymentManager.PaymentBill bill = new PaymentManager.PaymentBill();
        bill.amount = payInfo;
        bill.remark = edtNote.getText().toString();
        bill.productId = productId;
        bill.payChannel = channel;
        bill.shopName = shopName;
        bill.shopId = shopId;
        bill.productNum = "" + numberEditView.getNumber();
        PayResultHandleActivity.start(this, 10001, bill);
    }

    private void setUpViews() {
        orderApi = new PaymentManager(this);
        new HeaderBar(this, titleBarView)
                .setup(true, getString(R.string.determine_payment_infomation), null);

        tvMerchandiseName.setText(productName);
        tvMerchandiseAmount.setText("" + price);
        // The range comes from minimum and maximum (1 to 999 by default) and is set before
        // productNum.
        numberEditView.setRange(minimum, maximum);
        numberEditView.setDefaultInitValue(1);
        numberEditView.setNumber(productNum);
        edtContactName.setText(contactName);
        edtContactPhone.setText(contactPhone);
        // String.valueOf prints the double product, for example a price of 12.5 times 2 shows
        // "25.0".
        tvTotalCost.setText(String.valueOf(price * productNum));
        numberEditView.setOnNumberChangedListener(new NumberChangedListener(this));
    }

    private boolean isInputValid() {
        // Missing ids or a non-positive total count as bad data; for example, a price of 0.0 with
        // quantity 3 gives 0 and shows the data error toast.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(productId) || (numberEditView.getNumber() * price <= 0)) {
            ToastUtil.show(R.string.data_error);
            return false;
        }
        if (TextUtils.isEmpty(edtContactName.getText())) {
            ToastUtil.show(R.string.please_input_contact_name);
            return false;
        }
        if (TextUtils.isEmpty(edtContactPhone.getText())) {
            ToastUtil.show(R.string.please_input_contact_phone);
            return false;
        }
        // The phone format check shows no toast here; a false result just stops payNow.
        return InputValidator.isValidPhone(edtContactPhone.getText().toString());
    }

    final void showPayMethodDialog() {
        // A dialog that is already showing is left alone, so repeated calls don't stack dialogs; a
        // dismissed dialog is replaced by a fresh instance.
        if (payMethodDialog == null || !payMethodDialog.isShowing()) {
            payMethodDialog = new PayMethodChooseDialog(this);
            // The amount uses the picker's current quantity, for example 12.5 times 3 gives
            // "37.5".
            payMethodDialog.setAmount(String.valueOf(price * numberEditView.getNumber()));
            payMethodDialog.setListener(this);
            payMethodDialog.show();
        }
    }

    @OnClick(R.id.btn_pay_now)
    public void payNow(View v) {
        if (isInputValid()) {
            AppUtils.hideSoftKeyboard(getCurrentFocus());
            try {
                // getCurrentFocus returns null when no view has focus, and the catch lets payment
                // continue in that case.
                getCurrentFocus().clearFocus();
            } catch (Exception e) {
                Logger.error("", e.getCause());
            }
            // Posting runs PayNowRunnable on a later pass of the main thread's queue, after this
            // click handler and the focus changes above have finished.
            btnPayNow.post(new PayNowRunnable(this));
            Analytics.onEvent(this, "click_checkbill_pay");
        }
    }
}
