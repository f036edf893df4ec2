package com.quaveren.quaveren.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quaveren.quaveren.util.BlurHelper;

/**
 * Puts a blurred copy of the user's avatar behind the VIP card of MyRightFragment's header, sized
 * to the card's container once it is laid out (to the avatar's own size before that).
 */
class AvatarLoadListener extends SimpleImageLoadingListener {

    final MyRightFragment fragment;

    AvatarLoadListener(MyRightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        View container = fragment.vipCardContainer;
        if (loadedImage == null || container == null) {
            return;
        }
        int width = container.getWidth() > 0 ? container.getWidth() : loadedImage.getWidth();
        int height = container.getHeight() > 0 ? container.getHeight() : loadedImage.getHeight();
        Bitmap blurred = BlurHelper.blurScaled(container.getContext(), loadedImage, width, height);
        if (blurred != null) {
            container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), blurred));
        }
    }
}
