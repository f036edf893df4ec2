package com.quaveren.quaveren.views;

import android.graphics.Bitmap;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;

/**
 * Hands the loaded banner to the airline card's blur task.
 */
class BannerImageListener extends DisplayImageListener {
    final AirlineMembershipCard card;

    BannerImageListener(AirlineMembershipCard card) {
        this.card = card;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            card.new BannerLoadTask().execute(loadedImage);
        }
    }
}
