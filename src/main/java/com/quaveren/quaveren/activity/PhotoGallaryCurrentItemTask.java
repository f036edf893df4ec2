/*
 * Runnable that syncs the gallery to its current page. It sets the selection icon from the current
 * thumbnail's isSelected flag, then loads that thumbnail's original file into the page's zoom
 * view. The loaded image reaches the view through a listener that fits it.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.widgets.ImageShowZoomView;
import com.nostra13.universalimageloader.core.ImageLoader;

class PhotoGallaryCurrentItemTask implements Runnable{
	final PhotoGallaryActivity activity ;
	PhotoGallaryCurrentItemTask(PhotoGallaryActivity activity){
		this.activity =activity;
	}
	@Override
	public void run() {
		// The index is used both for the thumbnails list and as a view id, so it must be valid in
		// both.
		int index = activity.viewPager.getCurrentItem();
        ThumbnailModel item=(ThumbnailModel) activity.thumbnails.get(index);
        activity. selectIconView.setSelected(item.isSelected);
        
        // The page is found by an id equal to its position, so this works only if each page view
        // was given that id.
        final ImageShowZoomView showZoomView =(ImageShowZoomView) activity.viewPager.findViewById(index);
        
        ImageLoader.getInstance().displayImage("file://"+((ThumbnailModel) activity.thumbnails.get(index)).originPath, showZoomView, activity.displayOptions, new PhotoGallarySelectedImageLoadListener(this,showZoomView));
	}
}
