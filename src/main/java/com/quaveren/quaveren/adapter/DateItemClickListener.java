package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.PickMealTimeActivity;

/**
 * A tap on a day of the month grids: a day the shop is open becomes the selected date and is
 * reported to the picker.
 */
class DateItemClickListener implements View.OnClickListener {
    final PickmealDateAdapter adapter;
    final PickMealTimeActivity.DateItem item;

    DateItemClickListener(PickmealDateAdapter adapter, PickMealTimeActivity.DateItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int index = adapter.items == null ? -1 : adapter.items.indexOf(item);
        if (index < 0 || !item.getAvailable()) {
            return;
        }
        adapter.setSelectedIndex(index);
        if (adapter.listener != null) {
            adapter.listener.onDateSelected(index);
        }
    }
}
