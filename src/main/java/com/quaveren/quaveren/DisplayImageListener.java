package com.quaveren.quaveren;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Image loading listener that fades an image in the first time its URI is shown in an ImageView;
 * later displays of the same URI appear at once. Subclasses add what they do with the bitmap.
 */
public class DisplayImageListener extends SimpleImageLoadingListener {

    private static final Set<String> displayedUris = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView && displayedUris.add(imageUri)) {
            FadeInBitmapDisplayer.animate(view, 500);
        }
    }
}
