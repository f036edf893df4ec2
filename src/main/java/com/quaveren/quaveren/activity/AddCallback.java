package com.quaveren.quaveren.activity;

import android.app.Activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

/**
 * Answer of /api/calendar/memorandum/add: the schedule lists reload and the meeting form closes
 * with OK.
 */
class AddCallback extends ApiCallback {
    final AddMeetingScheduleActivity activity;

    AddCallback(AddMeetingScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        ToastUtil.show("添加成功");
        EventBus.getDefault().post(new ApiEvents.ScheduleUpdateEvent());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
