package com.quaveren.quaveren.fragment;

import android.content.DialogInterface;

/**
 * "取消" in the schedule tab's question about the phone calendar: nothing is synchronised (the
 * question is not asked again).
 */
class SyncCalendarCancelListener implements DialogInterface.OnClickListener {
    final ScheduleTabFragment fragment;

    SyncCalendarCancelListener(ScheduleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
