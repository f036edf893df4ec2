/*
 * Sets a blurred, darkened background on the no-card tip view once it has a size. The image loader
 * registers it when the avatar finishes loading before layout.
 */
package com.quaveren.quaveren.views;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewTreeObserver;

import com.quaveren.quaveren.util.BlurHelper;

class BackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CardImageLoadingListener loader;
    final Bitmap bitmap;

    BackgroundLayoutListener(CardImageLoadingListener loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {

        // The listener is removed first, so it runs on the first layout pass only.
        loader.tipView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The blur is scaled to the view's laid-out size, which is known only at this point.
        Bitmap blurredBitmap = BlurHelper.blurScaled(loader.tipView.getContext(), bitmap, loader.tipView.getWidth(), loader.tipView.getHeight());
        // A null blur result leaves the background unchanged.
        if (null != blurredBitmap) {
            Canvas canvas = new Canvas(blurredBitmap);
            // Alpha 70 * 255 / 100 = 178 in integer math, so about a 70% black layer is painted
            // over the blur.
            canvas.drawARGB(70 * 255 / 100, 0, 0, 0);
            loader.tipView.setBackgroundDrawable(new BitmapDrawable(loader.tipView.getContext().getResources(), blurredBitmap));
            loader.tipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
