package com.quaveren.quaveren.activity;

import android.app.Activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

/**
 * Answer of /api/calendar/memo/update: the schedule lists load again and the memo form closes.
 */
class MemoUpdateCallback extends ApiCallback {
    final AddMemoNoteCalendarAcitivty activity;

    MemoUpdateCallback(AddMemoNoteCalendarAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        ToastUtil.show("修改成功");
        EventBus.getDefault().post(new ApiEvents.ScheduleRefreshEvent());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
