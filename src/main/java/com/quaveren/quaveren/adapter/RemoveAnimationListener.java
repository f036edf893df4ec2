package com.quaveren.quaveren.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.model.ScheduleListModel;

import de.greenrobot.event.EventBus;

/**
 * Once a deleted schedule's row has folded away, the row gets its own height back (rows are
 * reused), the schedule leaves the list and the other schedule lists hear of it.
 */
class RemoveAnimationListener implements Animation.AnimationListener {
    final ToDoListAdapter adapter;
    private final View itemView;
    private final ScheduleListModel.ScheduleItemInfo schedule;

    RemoveAnimationListener(ToDoListAdapter adapter, View itemView, ScheduleListModel.ScheduleItemInfo schedule) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.schedule = schedule;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.requestLayout();
        adapter.removeSchedule(schedule);
        EventBus.getDefault().post(new ApiEvents.ScheduleChangedEvent(schedule));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
