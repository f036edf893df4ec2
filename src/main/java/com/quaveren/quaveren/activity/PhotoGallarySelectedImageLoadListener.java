/*
 * Completes the image load started for the current gallery item. It runs the base listener, then
 * sets the loaded bitmap on the captured zoom view and refits it.
 */
package com.quaveren.quaveren.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;
import com.quaveren.quaveren.widgets.ImageShowZoomView;

class PhotoGallarySelectedImageLoadListener extends DisplayImageListener{
     final ImageShowZoomView imageView;
     /**
      * Kept but not read in this class.
      */
     final PhotoGallaryCurrentItemTask parent;
	PhotoGallarySelectedImageLoadListener(PhotoGallaryCurrentItemTask parent,ImageShowZoomView imageView){
		this.parent =parent;
        this.imageView =imageView;
	}
	 @Override
         public void onLoadingComplete(String imageUri, View view,
                 Bitmap loadedImage) {
             // The base handling runs before the bitmap is set on the view.
             super.onLoadingComplete(imageUri, view, loadedImage);
             imageView.setImageBitmap(loadedImage);
             imageView.refitImage();
    }
}
