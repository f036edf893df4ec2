/*
 * Holds one process-wide list of thumbnails that callers read and replace.
 */
package com.quaveren.quaveren.api;

import com.quaveren.quaveren.model.ThumbnailModel;

import java.util.ArrayList;

public class ThumbnailCache {

	private static ThumbnailCache instance;
	private ArrayList<ThumbnailModel> thumbnails = new ArrayList<ThumbnailModel>();
	
	public synchronized static ThumbnailCache getInstance() {
		if (instance == null) {
			instance = new ThumbnailCache();
		}
		
		return instance;
	}
	
	public ArrayList<ThumbnailModel> getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(ArrayList<ThumbnailModel> thumbnails) {
		// The contents are copied into the same list object, so a list obtained earlier from
		// getThumbnails sees the new items.
		this.thumbnails.clear();
		this.thumbnails.addAll(thumbnails);
	}
	
}
