package com.quaveren.quaveren.widgets;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.quaveren.quaveren.api.ApiScrollListener;
import com.quaveren.lib.server.http.AppLogger;

/**
 * Scroll listener of an image list: image loading is paused while the list flings and resumed
 * when it is dragged again or comes to rest (as EndlessScrollListener does), so a fast fling does
 * not start a load for every row it passes. The tag (the owning screen or a list name) only marks
 * the log line. Subclasses that override the callbacks call through to keep this.
 */
public class ListScrollListener extends ApiScrollListener {

	private final Object tag;
	private final PauseOnScrollListener pauseListener =
			new PauseOnScrollListener(ImageLoader.getInstance(), false, true);

	public ListScrollListener(Object tag) {
		this.tag = tag;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_FLING) {
			AppLogger.debug("fling, image loading paused: " + tag);
		}
		pauseListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		pauseListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
