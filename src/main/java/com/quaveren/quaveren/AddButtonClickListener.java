package com.quaveren.quaveren;

import android.view.View;

/**
 * The "+" of NumberEditView: one more, up to the maximum.
 */
class AddButtonClickListener implements View.OnClickListener {
    final NumberEditView view;

    AddButtonClickListener(NumberEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int number = Math.min(view.getNumber() + 1, view.maxValue);
        view.setNumber(number);
        if (view.numberChangedListener != null) {
            view.numberChangedListener.onNumberChanged(view.getNumber());
        }
    }
}
