/*
 * Forwards a click on the head-icon layout to the dialog's callback. It reads the field on each
 * click, so a callback set after construction is still used.
 */
package com.quaveren.quaveren.dialog;

import android.view.View;

class HeadIconClickListener implements View.OnClickListener {

    final ChangeHeadIconDialog dialog;

    HeadIconClickListener(ChangeHeadIconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.callback != null){
            dialog.callback.onHeadClick();
        }

    }
}
