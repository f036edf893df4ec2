/*
 * Shows a gallery image in its zoom view once the image loader finishes. It calls the base
 * listener first, then sets the bitmap on the view it was built with and refits the image.
 */
package com.quaveren.quaveren.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.quaveren.quaveren.DisplayImageListener;
import com.quaveren.quaveren.widgets.ImageShowZoomView;

class PhotoGallaryAdapterImageListener extends DisplayImageListener{
	 final ImageShowZoomView imageView;
	 /**
	  * Kept but not read in this class.
	  */
	 final PhotoGallaryActivity.ImagePagerAdapter parent;
	 PhotoGallaryAdapterImageListener(PhotoGallaryActivity.ImagePagerAdapter parent,ImageShowZoomView imageView){
			this.parent =parent;
	        this.imageView =imageView;
		}
	 @Override
         public void onLoadingComplete(String imageUri, View view,
                 Bitmap loadedImage) {
             // The base handling runs before the bitmap is placed, so its work on the loaded image
             // comes first.
             super.onLoadingComplete(imageUri, view, loadedImage);
             imageView.setImageBitmap(loadedImage);
             imageView.refitImage();
    }
}
