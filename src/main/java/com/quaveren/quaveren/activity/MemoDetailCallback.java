package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MemoScheduleDetailModel;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.model.IModel;

import java.util.Date;

/**
 * Answer of /api/calendar/memo/detail: the memo fills the edit form (its timestamp is in epoch
 * seconds).
 */
class MemoDetailCallback extends ApiCallback {
    final AddMemoNoteCalendarAcitivty activity;

    MemoDetailCallback(AddMemoNoteCalendarAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel data) {
        ScheduleListModel.ScheduleItemInfo info = ((MemoScheduleDetailModel) data).getDataResult();
        if (info != null) {
            Date date = new Date(NumberParser.parseLong(info.getTimestamp()) * 1000L);
            activity.fillForm(info.getName(), info.getContent(), info.isPush(), date);
        }
    }
}
