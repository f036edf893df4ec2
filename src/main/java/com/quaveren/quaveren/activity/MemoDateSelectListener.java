package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.dialog.DateSelectDialog;
import com.quaveren.quaveren.util.DateUtil;

import java.util.Date;

/**
 * The memo form's time picker: the picked moment becomes the memo's time and is shown as
 * "yyyy年MM月dd日 HH:mm".
 */
class MemoDateSelectListener implements DateSelectDialog.DateSelectListener {
    final AddMemoNoteCalendarAcitivty activity;

    MemoDateSelectListener(AddMemoNoteCalendarAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        activity.scheduleTime = date;
        activity.tvMemonoteTime.setText(DateUtil.getDateFormat("yyyy年MM月dd日 HH:mm").format(date));
    }
}
