package com.quaveren.quaveren.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The small icon of a nearby benefit card (NearbyProfitPagerAdapter), drawn before the benefit's
 * name once it has loaded, as high as the text.
 */
class IconLoadListener extends SimpleImageLoadingListener {

    final NearbyProfitPagerAdapter adapter;
    final TextView textView;

    IconLoadListener(NearbyProfitPagerAdapter adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null || loadedImage.getHeight() == 0) {
            return;
        }
        BitmapDrawable icon = new BitmapDrawable(adapter.context.getResources(), loadedImage);
        int height = (int) textView.getTextSize();
        icon.setBounds(0, 0, height * loadedImage.getWidth() / loadedImage.getHeight(), height);
        textView.setCompoundDrawables(icon, null, null, null);
    }
}
