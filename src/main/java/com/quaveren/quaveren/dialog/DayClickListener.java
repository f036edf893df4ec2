package com.quaveren.quaveren.dialog;

import android.view.View;

/**
 * A day of PickDateBottomDialog tapped; days before today do nothing. In mode 1 the day is the
 * choice: the dialog closes and its listener gets that date. In mode 2 the first tap marks the
 * start and a later day the end; a tap on or before the start, or after a whole range, starts
 * again. The range is chosen with the confirm button.
 */
class DayClickListener implements View.OnClickListener {

    final PickDateBottomDialog.MonthAdapter.DayAdapter adapter;
    final PickDateBottomDialog.DayItem day;

    DayClickListener(PickDateBottomDialog.MonthAdapter.DayAdapter adapter, PickDateBottomDialog.DayItem day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        if (!day.isEnabled()) {
            return;
        }
        PickDateBottomDialog dialog = adapter.getDialog();
        if (dialog.mode == 1) {
            if (dialog.startDay != null) {
                dialog.startDay.setSelected2(false);
            }
            day.setSelected2(true);
            dialog.startDay = day;
            dialog.cancel();
            dialog.listener.onDatesSelected(day.getDate2());
            return;
        }
        if (dialog.startDay != null && dialog.endDay == null && day.compareDate(dialog.startDay) > 0) {
            dialog.endDay = day;
        } else {
            if (dialog.startDay != null) {
                dialog.startDay.setSelected2(false);
            }
            if (dialog.endDay != null) {
                dialog.endDay.setSelected2(false);
            }
            dialog.startDay = day;
            dialog.endDay = null;
        }
        day.setSelected2(true);
        dialog.monthAdapter.updateDayStates();
        dialog.monthAdapter.notifyDataSetChanged();
    }
}
