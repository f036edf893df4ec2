package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MeetingScheduleDetailModel;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.model.IModel;

import java.util.Date;

/**
 * Answer of /api/calendar/memorandum/detail: the meeting fills the edit form (its timestamp is
 * in epoch seconds).
 */
class MeetingDetailCallback extends ApiCallback {
    final AddMeetingScheduleActivity activity;

    MeetingDetailCallback(AddMeetingScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        ScheduleListModel.ScheduleItemInfo info = ((MeetingScheduleDetailModel) data).getDataResult();
        if (info != null) {
            Date date = new Date(NumberParser.parseLong(info.getTimestamp()) * 1000L);
            activity.fillForm(info.getName(), info.getAddress(), info.getContent(), info.isPush(), date);
        }
    }
}
