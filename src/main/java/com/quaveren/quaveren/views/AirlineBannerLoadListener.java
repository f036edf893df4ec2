package com.quaveren.quaveren.views;

import android.graphics.Bitmap;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;
import com.quaveren.quaveren.util.BitmapUtil;

/**
 * Shows the banner of a card that needs re-authorization in grey, like the card itself.
 */
class AirlineBannerLoadListener extends DisplayImageListener {
    final AirlineMembershipInfoView view;

    AirlineBannerLoadListener(AirlineMembershipInfoView view) {
        this.view = view;
    }

    @Override
    public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
        if (loadedImage != null) {
            view.bannerImage.setImageBitmap(BitmapUtil.toGrayscale(loadedImage));
        }
    }
}
