/*
 * Opens a gallery dialog of the article's images at the tapped one. It reads the adapter's image
 * URL list and keeps the dialog on the adapter for reuse.
 */
package com.quaveren.quaveren.article;

import android.view.View;

import com.quaveren.quaveren.dialog.ImageGalleryDialog;

import java.util.ArrayList;

class ImageClickListener implements android.view.View.OnClickListener {

	final ArticleParseAdapter adapter;

	ImageClickListener(ArticleParseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// A tap while the dialog is already showing is ignored.
		if (adapter.galleryDialog != null && adapter.galleryDialog.isShowing()) {
			return;
		}
		ArrayList<String> imageUrls = adapter.getImageUrls();
		if (imageUrls == null || imageUrls.isEmpty()) {
			return;
		}
		// The tapped view's tag must hold its URL string; if that URL is not in the list, indexOf
		// gives -1 and that position is passed on unchanged.
		String imageUrl = (String) v.getTag();
		int position = imageUrls.indexOf(imageUrl);
		// URLs are added only when the dialog is first created, so later taps reuse that first
		// list.
		if (adapter.galleryDialog == null) {
			adapter.galleryDialog = new ImageGalleryDialog(adapter.context);
			adapter.galleryDialog.addImageUrls(imageUrls);
		}
		adapter.galleryDialog.setCurrentPosition(position);
		adapter.galleryDialog.show();
	}

}
