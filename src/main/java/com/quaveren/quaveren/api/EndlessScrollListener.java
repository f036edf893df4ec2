/*
 * Scroll listener for list views that asks the subclass to load the next page as the user nears
 * the end. Every scroll call is also forwarded to an image-loader listener that pauses loading
 * during flings. The lookahead is 5 rows normally and 10 while flinging.
 */
package com.quaveren.quaveren.api;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 5;
    private PauseOnScrollListener pauseListener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        pauseListener.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
        	visibleThreshold = 10;
		} else {
			visibleThreshold = 5;
		}
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	pauseListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // The checks run in order (empty adapter, load in progress, no more pages), and any one of
        // them stops the load.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        if (isLoading()) {
            return;
        }
        if(!hasMore()){
        	return;
        }
        // For example, with 40 items, 8 visible and a threshold of 5, loading starts once the
        // first visible position reaches 27 (27 + 8 + 5 = 40). onScroll fires on every move, so
        // onLoadMore is called again until isLoading() reports true.
        if (totalItemCount > firstVisibleItem && firstVisibleItem + visibleItemCount + visibleThreshold >= totalItemCount) {
            onLoadMore();
        }
    }

    public abstract BaseAdapter getAdapter();

    public abstract boolean hasMore();

    public abstract boolean isLoading();

    public abstract void onLoadMore();

}
