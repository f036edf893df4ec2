/*
 * Drives scrolling of OtherUserPageAcivity's feed list: while the first item is on screen it
 * cross-fades the title backgrounds and title by how far that item has scrolled, then hands off to
 * EndlessScrollListener, which uses the overrides here to load the page after the adapter's last
 * id.
 */
package com.quaveren.quaveren.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quaveren.quaveren.api.EndlessScrollListener;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.lib.server.http.AppLogger;

class OtherUserScrollListener extends EndlessScrollListener {

	final OtherUserPageAcivity activity;
	
	/**
	 * 40dp in pixels, the scroll distance over which the fade runs.
	 */
	private final float headerHeight;

	OtherUserScrollListener(OtherUserPageAcivity activity) {
		this.activity = activity;
		headerHeight = DisplayUtils.dpToPx(40);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.feedAdapter == null) {
			return;
		}
		
		if (firstVisibleItem == 0) {
			// 获取top
			View headerView = activity.feedListView.getChildAt(0);
			if (headerView != null) {
				int top = Math.abs(headerView.getTop());
				AppLogger.debug("header top = " + top);
				
				// With headerHeight 120px, a top of 60 gives alpha 0.5 for the black background,
				// dark blue background and title alike; a top of 0 shows only the black
				// background.
				float alpha = (float) top / headerHeight;
				activity.titleBgBlackView.setAlpha(1 - alpha);
				activity.titleBgDarkBlueView.setAlpha(alpha);
				activity.titleView.setAlpha(alpha);
			}
		}
		
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	public void onLoadMore() {
		activity.requestFeeds(null, activity.feedAdapter.getLastId());
	}
	
	@Override
	public boolean isLoading() {
		// A null feedRequest also counts as loading, so no page is requested before a first
		// request exists.
		return activity.feedRequest == null || activity.feedRequest.isRunning();
	}
	
	@Override
	public boolean hasMore() {
		return activity.hasMore;
	}
	
	@Override
	public BaseAdapter getAdapter() {
		return activity.feedAdapter;
	}
	
}
