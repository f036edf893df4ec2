package com.quaveren.quaveren.dialog;

import android.view.View;

import java.util.Date;

class MealConfirmClickListener implements View.OnClickListener {

    final MealChooseDialog dialog;

    MealConfirmClickListener(MealChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Passes the chosen party-size label, for example "2人". Without a listener the click only
        // closes the dialog.
        if (dialog.listener != null) {
            dialog.listener.onChosen(
                    dialog.peopleAdapter.getItem(dialog.peopleIndex),
                    new Date()
            );

        }

        dialog.dismiss();
    }
}
