package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.model.ScheduleListModel;

import de.greenrobot.event.EventBus;

/**
 * OK of a schedule detail's "确定删除？": the plan is deleted on the server, the lists drop it (a
 * ScheduleChangedEvent carrying its id) and the app goes back to the main screen. The flight
 * screen gives the plan through its loaded schedule, the hotel screen by its id.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final FlightScheduleDetailActivity flightActivity;
    private final String planId;

    DeleteConfirmListener(FlightScheduleDetailActivity activity) {
        this.activity = activity;
        this.flightActivity = activity;
        this.planId = null;
    }

    DeleteConfirmListener(Activity activity, String planId) {
        this.activity = activity;
        this.flightActivity = null;
        this.planId = planId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String id = planId;
        if (flightActivity != null && flightActivity.schedule != null) {
            id = flightActivity.schedule.getId();
        }
        if (!TextUtils.isEmpty(id)) {
            EventUploader.deleteSchedule(null, id);
            ScheduleListModel.ScheduleItemInfo item = new ScheduleListModel.ScheduleItemInfo();
            item.setId(id);
            EventBus.getDefault().post(new ApiEvents.ScheduleChangedEvent(item));
            MainActivity.backToMain(activity);
            activity.finish();
        }
    }
}
