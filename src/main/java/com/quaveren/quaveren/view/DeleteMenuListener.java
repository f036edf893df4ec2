/*
 * Handles the user bar's bottom menu: choosing the localized delete entry opens a confirmation
 * dialog, and any other item does nothing.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.dialog.CustomDialog;

class DeleteMenuListener implements BottomMenuDialog.OnItemSelectedListener {
    final FeedNodeUserBar userBar;

    DeleteMenuListener(FeedNodeUserBar v) {
        userBar = v;
    }

    @Override
    public void onItemSelected(Object object) {
        if (object instanceof String && object.equals(userBar.getContext().getString(R.string.delete))) {
            // The sure button runs DeleteConfirmListener; the cancel button is given a null
            // listener.
            CustomDialog.showWithButtons(userBar.getContext(),
                    userBar.getContext().getString(R.string.confirm_to_delete),
                    userBar.getContext().getString(R.string.sure),
                    userBar.getContext().getString(R.string.cancle),
                    new DeleteConfirmListener(this), null);
        }
    }
}
