package com.quaveren.quaveren;

import android.view.View;

/**
 * The "-" of NumberEditView: one less, down to the minimum.
 */
class ReduceButtonClickListener implements View.OnClickListener {
    final NumberEditView view;

    ReduceButtonClickListener(NumberEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int number = Math.max(view.getNumber() - 1, view.minValue);
        view.setNumber(number);
        if (view.numberChangedListener != null) {
            view.numberChangedListener.onNumberChanged(view.getNumber());
        }
    }
}
