package com.quaveren.quaveren.fragment;

import android.content.Intent;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.api.PermissionManager;
import com.quaveren.quaveren.service.CalendarEventSynchronizationIntentService;

/**
 * The calendar permissions were granted: the phone calendar's events are synchronised.
 */
class CalendarPermissionGrantedCallback implements PermissionManager.PermissionCallback {
    final ScheduleTabFragment fragment;

    CalendarPermissionGrantedCallback(ScheduleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String[] permissions) {
        QuaverenApplication.getAppContext().startService(
                new Intent(QuaverenApplication.getInstance(), CalendarEventSynchronizationIntentService.class));
    }
}
