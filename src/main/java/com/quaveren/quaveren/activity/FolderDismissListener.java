package com.quaveren.quaveren.activity;

import android.widget.PopupWindow;

import com.quaveren.quaveren.R;

/**
 * ProfitSearchActivity's filter pop-up closed: both filter arrows point down again.
 */
class FolderDismissListener implements PopupWindow.OnDismissListener {

    final ProfitSearchActivity activity;

    FolderDismissListener(ProfitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.areaText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        activity.sceneText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }
}
