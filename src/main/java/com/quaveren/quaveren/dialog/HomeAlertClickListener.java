/*
 * Opens a home-alert item's target URL in BrowserActivity when its page is clicked, then cancels
 * the dialog. The dialog is reached through the pager adapter's dialog field.
 */
package com.quaveren.quaveren.dialog;

import android.text.TextUtils;
import android.view.View;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.model.HomeAlertModel;

class HomeAlertClickListener implements View.OnClickListener {

    final HomeAlertDialog.HomeAlertPagerAdapter dialogRef;
    final HomeAlertModel.HomeAlertItem item;

    HomeAlertClickListener(HomeAlertDialog.HomeAlertPagerAdapter dialogRef,
                           HomeAlertModel.HomeAlertItem item) {
        this.dialogRef = dialogRef;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String targetUrl = item.getTargetUrl();

        // An item with a null or empty URL ignores the click and leaves the dialog open.
        if (!TextUtils.isEmpty(targetUrl)) {
            BrowserActivity.open(dialogRef.dialog.getContext(), targetUrl, null);
            dialogRef.dialog.cancel();
        }
    }
}
