package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.NumberEditView;

/**
 * A new quantity on the product checkout: the total becomes price times quantity.
 */
class NumberChangedListener implements NumberEditView.OnNumberChangedListener {
    final MerchandisePaymentActivity activity;

    NumberChangedListener(MerchandisePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(int number) {
        activity.tvTotalCost.setText(String.valueOf(activity.price * number));
    }
}
