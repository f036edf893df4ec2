/*
 * Listens to gallery paging and only reacts when a page is selected. It updates the page info,
 * then loads the selected thumbnail's original image from its file path into the zoom view of that
 * page. Scroll and scroll-state events are ignored.
 */
package com.quaveren.quaveren.activity;

import android.support.v4.view.ViewPager;

import com.quaveren.quaveren.model.ThumbnailModel;
import com.quaveren.quaveren.widgets.ImageShowZoomView;
import com.nostra13.universalimageloader.core.ImageLoader;

class PhotoGallaryPageListener implements ViewPager.OnPageChangeListener {
    final PhotoGallaryActivity activity;

	PhotoGallaryPageListener(PhotoGallaryActivity activity) {
		this.activity =activity;
	}
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageSelected(int arg0) {
        // Page info is updated before the image load starts, so it changes even if the load fails.
        activity.showPageInfo(arg0);

        // The page view is found by an id equal to its position, so pages must carry their
        // position as their id.
        ImageShowZoomView showZoomView =(ImageShowZoomView) activity.viewPager.findViewById(arg0);

        // Each selection starts a new load with a fresh listener bound to that page's zoom view.
        ImageLoader.getInstance().displayImage("file://"+((ThumbnailModel) activity.thumbnails.get(arg0)).originPath, showZoomView, activity.displayOptions, new PhotoGallaryImageLoadListener(this,showZoomView));
    }
}
