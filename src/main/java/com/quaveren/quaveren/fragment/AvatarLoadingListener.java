package com.quaveren.quaveren.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;
import com.quaveren.quaveren.util.BlurHelper;

/**
 * The loaded avatar also becomes the card tab's darkened, blurred background (which the card
 * detail dialog shows behind the card).
 */
class AvatarLoadingListener extends DisplayImageListener {
    final CardPackageFragment fragment;

    AvatarLoadingListener(CardPackageFragment cardPackageFragment) {
        fragment = cardPackageFragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        View root = fragment.rootView;
        Bitmap blurredBitmap = BlurHelper.blurScaled(root.getContext(), loadedImage, root.getWidth(), root.getHeight());
        if (blurredBitmap != null) {
            // 70 * 255 / 100 = 178, a black overlay at about 70% opacity.
            new Canvas(blurredBitmap).drawARGB(70 * 255 / 100, 0, 0, 0);
            root.setBackgroundDrawable(new BitmapDrawable(root.getResources(), blurredBitmap));
        }
    }
}
