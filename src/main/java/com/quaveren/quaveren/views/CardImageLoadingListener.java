/*
 * Uses the loaded avatar image as a blurred, darkened background for the no-card tip view. If the
 * view has been measured, the background is built at once. Otherwise a BackgroundLayoutListener is
 * registered, which does the same work after layout.
 */
package com.quaveren.quaveren.views;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;
import com.quaveren.quaveren.util.BlurHelper;

class CardImageLoadingListener extends DisplayImageListener {
    final NoCardTipView2 tipView;

    CardImageLoadingListener(NoCardTipView2 tipView) {
        this.tipView = tipView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Both sides must be non-zero, because the blur is scaled to the view's width and height.
        if (tipView.getHeight() != 0 && tipView.getWidth() != 0) {
            Bitmap blurredBitmap = BlurHelper.blurScaled(tipView.getContext(), loadedImage, tipView.getWidth(), tipView.getHeight());
            if (null != blurredBitmap) {
                Canvas canvas = new Canvas(blurredBitmap);
                // Alpha 178 (70% of 255, rounded down) puts a dark layer over the blur so text on
                // top stays readable.
                canvas.drawARGB(70 * 255 / 100, 0, 0, 0);
                tipView.setBackgroundDrawable(new BitmapDrawable(tipView.getContext().getResources(), blurredBitmap));
            }
        } else {
            // Before layout the size is zero, so the bitmap is kept and handled on the next global
            // layout.
            tipView.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundLayoutListener(CardImageLoadingListener.this, loadedImage));
        }
    }
}
