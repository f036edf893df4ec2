/*
 * Turns the three wheel indices into the chosen party label and a Date, and passes both to the
 * dialog's listener. It dismisses the dialog whether or not a listener is set.
 */
package com.quaveren.quaveren.dialog;

import android.view.View;

import java.util.Calendar;

class MealConfirmClickListener implements View.OnClickListener {

    final MealChooseDialog dialog;

    MealConfirmClickListener(MealChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            // The day wheel counts from today and the time wheel in quarter hours from midnight.
            Calendar time = Calendar.getInstance();
            time.add(Calendar.DAY_OF_MONTH, dialog.dateIndex);
            // For example, dateIndex 2 with timeIndex 54 gives two days after now at 13:30:00.000.
            // The seconds and milliseconds are zeroed so only the chosen minute remains.
            time.set(Calendar.HOUR_OF_DAY, dialog.timeIndex / 4);
            time.set(Calendar.MINUTE, dialog.timeIndex % 4 * 15);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            dialog.listener.onChosen(
                    dialog.peopleAdapter.getItem(dialog.peopleIndex),
                    time.getTime()
            );

        }

        dialog.dismiss();
    }
}
