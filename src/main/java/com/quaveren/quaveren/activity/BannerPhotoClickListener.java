package com.quaveren.quaveren.activity;

import android.view.View;
import android.view.ViewGroup;

import com.quaveren.quaveren.dialog.ImageGalleryDialog;
import com.quaveren.quaveren.model.ProfitDetailModel;

import java.util.ArrayList;

/**
 * A photo of ProfitDetailActivity's banner tapped: all the benefit's photos open large, at the
 * tapped one.
 */
class BannerPhotoClickListener implements View.OnClickListener {

    final ProfitDetailActivity activity;

    BannerPhotoClickListener(ProfitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> urls = new ArrayList<String>();
        for (ProfitDetailModel.ProfitPhoto photo : activity.profitDetail.getPhotos()) {
            urls.add(photo.getImageUrl());
        }
        // The banner holds one image per photo, in the same order.
        int position = ((ViewGroup) v.getParent()).indexOfChild(v);
        ImageGalleryDialog gallery = new ImageGalleryDialog(activity);
        gallery.setImages(urls);
        gallery.show(position);
    }
}
