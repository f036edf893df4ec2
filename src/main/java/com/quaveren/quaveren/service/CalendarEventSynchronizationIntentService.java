package com.quaveren.quaveren.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.ApiEvents;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.EventUploader;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.ScheduleListModel;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

/**
 * 同步本地日历：the phone calendar's events from today on (read with the calendar permission)
 * are added to the user's schedules as memos (/api/calendar/memo/add, title, content, start
 * time in epoch seconds); when every one has been answered the schedule list is told to load
 * again (ScheduleSyncEvent).
 */
public class CalendarEventSynchronizationIntentService extends IntentService {

    public CalendarEventSynchronizationIntentService() {
        super("CalendarEventSynchronization");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HashMap<String, List<ScheduleListModel.ScheduleItemInfo>> days = EventUploader.getLocalSchedules(true);
        if (days == null) {
            return;
        }
        List<ScheduleListModel.ScheduleItemInfo> events = new ArrayList<ScheduleListModel.ScheduleItemInfo>();
        for (List<ScheduleListModel.ScheduleItemInfo> day : days.values()) {
            events.addAll(day);
        }
        AtomicInteger pending = new AtomicInteger(events.size());
        for (ScheduleListModel.ScheduleItemInfo event : events) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", TextUtils.isEmpty(event.getName()) ? "" : event.getName());
            if (!TextUtils.isEmpty(event.getContent())) {
                params.put("content", event.getContent());
            }
            params.put("start_time", event.getTimestamp());
            params.put("is_push", "0");
            ServerRequest request = new ServerRequest(ApiUrls.buildUrl("/api/calendar/memo/add"), new BaseModel(), params);
            request.setCallback(new UploadCallback(pending));
            request.execute();
        }
    }

    /** Counts the answers down; the last one asks the list to reload. */
    private static class UploadCallback extends ApiCallback {
        private final AtomicInteger pending;

        UploadCallback(AtomicInteger pending) {
            this.pending = pending;
        }

        @Override
        public void onDownload(IModel data) {
        }

        @Override
        public void downloadEnded(IModel model) {
            super.downloadEnded(model);
            answered();
        }

        @Override
        public void downloadException(String error) {
            super.downloadException(error);
            answered();
        }

        private void answered() {
            if (pending.decrementAndGet() == 0) {
                EventBus.getDefault().post(new ApiEvents.ScheduleSyncEvent());
            }
        }
    }
}
