/*
 * Places a freshly loaded gallery image into the zoom view that was passed in on page selection.
 * It runs the base listener first, then sets the bitmap and refits the view to it.
 */
package com.quaveren.quaveren.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;
import com.quaveren.quaveren.widgets.ImageShowZoomView;

class PhotoGallaryImageLoadListener extends DisplayImageListener{
    final ImageShowZoomView imageView;
    /**
     * Kept but not read in this class.
     */
    final PhotoGallaryPageListener parent;
	PhotoGallaryImageLoadListener(PhotoGallaryPageListener parent,ImageShowZoomView imageView){
		this.parent =parent;
        this.imageView =imageView;
	}
	 @Override
         public void onLoadingComplete(String imageUri, View view,
                 Bitmap loadedImage) {
             // The base handling runs first; the view update follows it.
             super.onLoadingComplete(imageUri, view, loadedImage);
             imageView.setImageBitmap(loadedImage);
             imageView.refitImage();
    }
}
