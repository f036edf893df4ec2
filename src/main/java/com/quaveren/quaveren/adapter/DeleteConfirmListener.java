package com.quaveren.quaveren.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.model.ScheduleListModel;

/**
 * OK of the schedule list's "确定删除？": the schedule is deleted on the server (a sample row only
 * here) and its row folds away.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ToDoListAdapter adapter;
    private final View itemView;
    private final ScheduleListModel.ScheduleItemInfo schedule;

    DeleteConfirmListener(ToDoListAdapter adapter, View itemView, ScheduleListModel.ScheduleItemInfo schedule) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.schedule = schedule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!"示例".equals(schedule.getTime())) {
            EventUploader.deleteSchedule(null, schedule.getId());
        }
        adapter.animateRemove(itemView, schedule);
    }
}
