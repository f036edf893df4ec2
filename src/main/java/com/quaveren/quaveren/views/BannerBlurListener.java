package com.quaveren.quaveren.views;

import android.graphics.Bitmap;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;

/**
 * Hands the loaded banner to the hotel card's blur task.
 */
class BannerBlurListener extends DisplayImageListener {
    final HotelMembershipCard card;

    BannerBlurListener(HotelMembershipCard card) {
        this.card = card;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            card.new BannerBlurTask().execute(loadedImage);
        }
    }
}
