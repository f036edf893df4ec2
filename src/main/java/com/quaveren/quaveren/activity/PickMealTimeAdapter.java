package com.quaveren.quaveren.activity;

import android.content.Context;
import android.view.View;

import com.common.adapter.CommonAdapter;
import com.common.adapter.ViewHolder;
import com.quaveren.quaveren.R;

/**
 * The time slots of the shown date. A free slot can be picked: it becomes the selection (date and
 * slot) and the pick is shown above the confirm button; a full slot is disabled.
 */
class PickMealTimeAdapter extends CommonAdapter<PickMealTimeActivity.TimeSlot> {
    final PickMealTimeActivity activity;

    PickMealTimeAdapter(Context context, PickMealTimeActivity activity, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, final PickMealTimeActivity.TimeSlot slot) {
        final int position = holder.getPosition();
        View timeView = holder.getView(R.id.tv_time);
        holder.setText(R.id.tv_time, slot.time);
        timeView.setEnabled(slot.available);
        timeView.setSelected(activity.selectedDayIndex == activity.selectedDateIndex
                && activity.selectedTimeIndex == position);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slot.available) {
                    activity.selectedDayIndex = activity.selectedDateIndex;
                    activity.selectedTimeIndex = position;
                    notifyDataSetChanged();
                    activity.resultTimeView.setText(activity.getSelectedText());
                }
            }
        });
    }
}
