/*
 * Supplies the CK feed activity's state to the endless-scroll base class: the adapter, a loading
 * flag taken from the HTTP task, hasMore taken from firstLoad, and a load of the page after the
 * adapter's next cursor.
 */
package com.quaveren.quaveren.activity;

import android.widget.BaseAdapter;

import com.quaveren.quaveren.api.EndlessScrollListener;

class CKFeedListLoadHelper extends EndlessScrollListener{

	final CKFeedListActivity activity;
	
	CKFeedListLoadHelper(CKFeedListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLoadMore() {
		activity.loadFeeds(null, activity.adapter.getNextCursor());
	}
	
	@Override
	public boolean isLoading() {
		// A null task counts as loading, so no further page is requested until a first request
		// exists.
		return activity.httpTask == null || activity.httpTask.isRunning();
	}
	
	@Override
	public boolean hasMore() {
		return activity.firstLoad;
	}
	
	@Override
	public BaseAdapter getAdapter() {
		return activity.adapter;
	}
}
