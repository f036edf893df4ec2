package com.quaveren.quaveren.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quaveren.quaveren.util.BlurHelper;

/**
 * Puts a blurred copy of the loaded avatar behind the other user's page header, sized to the
 * header once it is laid out (to the avatar's own size before that).
 */
class AvatarLoadListener extends SimpleImageLoadingListener {

    final OtherUserPageHeader header;

    AvatarLoadListener(OtherUserPageHeader header) {
        this.header = header;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || header.rootFrame == null) {
            return;
        }
        int width = header.rootFrame.getWidth() > 0 ? header.rootFrame.getWidth() : loadedImage.getWidth();
        int height = header.rootFrame.getHeight() > 0 ? header.rootFrame.getHeight() : loadedImage.getHeight();
        Bitmap blurred = BlurHelper.blurScaled(header.getContext(), loadedImage, width, height);
        if (blurred != null) {
            header.rootFrame.setBackgroundDrawable(new BitmapDrawable(header.getResources(), blurred));
        }
    }
}
