package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.DateSelectDialog;
import com.quaveren.quaveren.util.DateUtil;

import java.util.Date;

/**
 * The meeting form's time picker: the picked moment becomes the meeting time and is shown as
 * "yyyy年MM月dd日 HH:mm".
 */
class TimePickedCallback implements DateSelectDialog.DateSelectListener {
    final AddMeetingScheduleActivity activity;

    TimePickedCallback(AddMeetingScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        activity.meetingTime = date;
        activity.tvMeetingTime.setText(DateUtil.getFormat("yyyy年MM月dd日 HH:mm").format(date));
    }
}
