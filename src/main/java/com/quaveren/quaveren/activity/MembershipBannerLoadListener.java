package com.quaveren.quaveren.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.util.ImageUtils;

/**
 * The airline group's banner, once loaded, is laid on the card of the flight schedule detail; a
 * failed load leaves the card as it is.
 */
class MembershipBannerLoadListener implements ImageLoadingListener {
    final FlightScheduleDetailActivity activity;
    private final View cardView;
    private final MyCardListModel.MembershipInfo membership;

    MembershipBannerLoadListener(FlightScheduleDetailActivity activity, View cardView, MyCardListModel.MembershipInfo membership) {
        this.activity = activity;
        this.cardView = cardView;
        this.membership = membership;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            ImageUtils.applyBanner(cardView, membership, bitmap);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
