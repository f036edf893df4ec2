/*
 * A ScrollView that reports every scroll change to one listener, and also calls onBottomReached on
 * every change while the visible bottom is within preloadingDistance pixels of the content end.
 */
package com.quaveren.quaveren.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView，可用于监听滚动事件
 */
public class ObservableScrollView extends ScrollView {
	private int preloadingDistance = 200;


	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface ScrollViewListener {
		void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
        void onBottomReached();

	}

	private ScrollViewListener scrollViewListener = null;

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}


	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrolled(this, l, t, oldl, oldt);
            // The check runs on each scroll change, so the callback can fire many times in a row.
            // For example, with a range of 2000, a height of 800 and a distance of 200, it fires
            // whenever scrollY is above 1000.
            if(getScrollY() + getHeight() > this.computeVerticalScrollRange() - preloadingDistance)
            {
                scrollViewListener.onBottomReached();
            }
		}
	}

    public void setPreloadingDistance(int distance)
    {
        preloadingDistance = distance;
    }
}
