/*
 * Waits for an image in the home-alert pager to be laid out, then places the dialog's indicator at
 * the image's bottom edge.
 */
package com.quaveren.quaveren.dialog;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

class ImageGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeAlertDialog.HomeAlertPagerAdapter dialogRef;
    final ImageView imageView;

    ImageGlobalLayoutListener(HomeAlertDialog.HomeAlertPagerAdapter dialogRef,
                              ImageView imageView) {
        this.dialogRef = dialogRef;
        this.imageView = imageView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {

        // The bottom edge is measured within the parent. For example, top 120px plus height 400px
        // gives a margin of 520px.
        int margin = imageView.getHeight() + imageView.getTop();

        dialogRef.dialog.setIndicatorTopMargin(margin);

        // Removed after the first call so later layout passes don't move the indicator again. It
        // uses the deprecated name, hence the suppression.
        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
