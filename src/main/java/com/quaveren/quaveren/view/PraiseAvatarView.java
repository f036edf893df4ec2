package com.quaveren.quaveren.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the avatar shown in the overflow ("more") slot of a FeedNodePraiseList: once the bitmap
 * arrives, RoundIconTask turns it into the darkened rounded icon with the dots and puts it in the
 * image view. A failed load clears the list's adding and removing flags as a finished task would.
 */
class PraiseAvatarView extends SimpleImageLoadingListener {
    final FeedNodePraiseList praiseList;
    final ImageView imageView;

    PraiseAvatarView(FeedNodePraiseList praiseList, ImageView imageView) {
        this.praiseList = praiseList;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            new RoundIconTask(this).execute(loadedImage);
        } else {
            praiseList.removing = false;
            praiseList.adding = false;
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        praiseList.removing = false;
        praiseList.adding = false;
    }
}
