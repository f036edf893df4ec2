package com.quaveren.quaveren.fragment;

import android.content.DialogInterface;

/**
 * "同步" in the schedule tab's question about the phone calendar: the calendar is synchronised
 * (after asking for the calendar permission when it is missing).
 */
class SyncCalendarConfirmListener implements DialogInterface.OnClickListener {
    final ScheduleTabFragment fragment;

    SyncCalendarConfirmListener(ScheduleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.syncCalendar();
    }
}
