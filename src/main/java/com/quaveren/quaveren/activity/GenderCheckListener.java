package com.quaveren.quaveren.activity;

import android.widget.RadioGroup;

import com.quaveren.quaveren.R;

/**
 * Gender of the order form: 2 for the female button, 1 (先生) otherwise.
 */
class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final OrderFillActivity activity;

    GenderCheckListener(OrderFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.orderRequest != null) {
            activity.orderRequest.setGender(checkedId == R.id.radiogroup_gender_famale ? 2 : 1);
        }
    }
}
