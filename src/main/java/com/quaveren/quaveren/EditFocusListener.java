package com.quaveren.quaveren;

import android.view.View;

/**
 * When NumberEditView's box loses focus, an empty box or a number below the minimum becomes the
 * minimum.
 */
class EditFocusListener implements View.OnFocusChangeListener {
    final NumberEditView view;

    EditFocusListener(NumberEditView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && view.getNumber() < view.minValue) {
            view.setNumber(view.minValue);
            if (view.numberChangedListener != null) {
                view.numberChangedListener.onNumberChanged(view.getNumber());
            }
        }
    }
}
