package com.quaveren.quaveren;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * A number typed into NumberEditView: above the maximum it becomes the maximum; the buttons follow
 * the number and the listener hears it. An empty box or a number below the minimum is left while
 * typing; EditFocusListener settles it when the box loses focus.
 */
class NumberTextWatcher implements TextWatcher {
    final NumberEditView view;

    NumberTextWatcher(NumberEditView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int number = view.getNumber();
        if (number > view.maxValue) {
            view.setNumber(view.maxValue);
        } else if (!TextUtils.isEmpty(s) && number >= view.minValue) {
            view.setNumber(number);
        }
        if (view.numberChangedListener != null) {
            view.numberChangedListener.onNumberChanged(view.getNumber());
        }
    }
}
