/*
 * Shows a failed payment, with the "error_msg" extra replacing the layout's text when it is
 * non-empty, and lets the user leave. The header's left menu returns RESULT_CANCELED and the
 * btn_back_repay button returns RESULT_OK, so the caller can tell these two exits apart. Both
 * exits finish the screen.
 */
package com.quaveren.quaveren.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.widgets.HeaderBar;

/**
 * 失败界面
 */
public class PaymentFailureActivity extends AbstractPaymentResultActivity implements View.OnClickListener {

    String errorMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_failure);
        errorMessage = getIntent().getStringExtra("error_msg");
        setupViews();
    }


    private void setupViews() {
        HeaderBar headerBar =
                new HeaderBar(this, findViewById(R.id.header_root_view));
        headerBar.setup(true, getString(R.string.payment_result), null);
        findViewById(R.id.btn_back_repay).setOnClickListener(this);

        TextView tvError = (TextView) findViewById(R.id.tv_errorMsg);
        if (!TextUtils.isEmpty(errorMessage)) {
            tvError.setText(errorMessage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_menu:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_back_repay:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
