package com.quaveren.quaveren.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.adapter.ItemAdapter;

/**
 * The horizontal strip of dates on the meal time picker: each date's label ("今天\n05-01",
 * "…\n商家休息"), the shown date selected; a tap on a date the shop is open shows its time slots.
 */
class PickMealDateListAdapter extends ItemAdapter<PickMealTimeActivity.DateItem> {
    final PickMealTimeActivity activity;

    PickMealDateListAdapter(Context context, PickMealTimeActivity activity, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void onBindItem(View itemView, final PickMealTimeActivity.DateItem item, final int position) {
        TextView dateView = (TextView) itemView.findViewById(R.id.tv_item_date);
        dateView.setText(item.label);
        dateView.setSelected(position == activity.selectedDateIndex);
        dateView.setEnabled(item.getAvailable());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getAvailable()) {
                    activity.onDateSelected(position);
                }
            }
        });
    }
}
