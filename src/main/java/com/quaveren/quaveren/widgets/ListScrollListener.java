package com.quaveren.quaveren.widgets;

import android.util.SparseIntArray;
import android.view.View;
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
	/** Height of each row last seen on screen, by list position (headers included). */
	private final SparseIntArray rowHeights = new SparseIntArray();
	private int scrolledY;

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
		View first = view.getChildAt(0);
		if (first != null) {
			for (int i = 0; i < view.getChildCount(); i++) {
				rowHeights.put(firstVisibleItem + i, view.getChildAt(i).getHeight());
			}
			int above = 0;
			for (int i = 0; i < firstVisibleItem; i++) {
				above += rowHeights.get(i);
			}
			scrolledY = above - first.getTop();
		}
	}

	/**
	 * How far the list's content is scrolled up from its top, in pixels, as of the last scroll:
	 * the rows above the first visible one (at the heights they were last seen) plus the part of
	 * that one above the list's top edge.
	 */
	public int getScrolledY() {
		return scrolledY;
	}
}
