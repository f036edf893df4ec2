/*
 * Receives the bitmap fetched for ChangeHeadIconDialog and puts it into the dialog's zoom view. It
 * then calls refitImage so the view recomputes its fit for the new image size.
 */
package com.quaveren.quaveren.dialog;

import android.graphics.Bitmap;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;

class HeadImageLoadListener extends DisplayImageListener{

    final ChangeHeadIconDialog dialog;

    HeadImageLoadListener(ChangeHeadIconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
        super.onLoadingComplete(s, view, loadedImage);

        dialog.imageView.setImageBitmap(loadedImage);
        dialog.imageView.refitImage();
    }
}
