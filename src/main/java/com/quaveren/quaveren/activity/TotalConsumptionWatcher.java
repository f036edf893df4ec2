package com.quaveren.quaveren.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.quaveren.quaveren.util.NumberParser;

/**
 * The amount typed on the payment screen (already passed through MoneyInputFilter): kept as the
 * screen's amount, and submitting is possible only for an amount above zero.
 */
class TotalConsumptionWatcher implements TextWatcher {
    final PaymentActivity activity;

    TotalConsumptionWatcher(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.amount = s.toString();
        activity.btnSubmit.setEnabled(NumberParser.parseDouble(activity.amount) > 0);
    }
}
