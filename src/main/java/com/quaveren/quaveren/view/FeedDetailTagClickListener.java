/*
 * Opens the header's image gallery at the image whose index is stored in the clicked view's tag.
 */
package com.quaveren.quaveren.view;

import android.view.View;

class FeedDetailTagClickListener implements View.OnClickListener {

	final FeedDetailHeader header;

	FeedDetailTagClickListener(FeedDetailHeader feedDetailHeader) {
		header = feedDetailHeader;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer, or the cast fails.
		int index = (Integer) v.getTag();
		header.imageGallery.setCurrentItem(index);
		header.imageGallery.show();
	}

}
