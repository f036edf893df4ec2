package com.quaveren.quaveren.widgets.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaveren.quaveren.widgets.ObservableScrollView;
import com.quaveren.quaveren.widgets.pulltorefresh.PullChild;
import com.quaveren.quaveren.widgets.pulltorefresh.PullableViews;

/**
 * ObservableScrollView placed inside a PullLayout: pullable at the top when not scrolled and at
 * the bottom when scrolled to the end of its child.
 */
public class PullableScrollView extends ObservableScrollView implements PullChild {

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isReadyForPullDown() {
		return PullableViews.canScrollUp(this);
	}

	@Override
	public boolean isReadyForPullUp() {
		// An empty scroll view has nothing to scroll and counts as being at its end.
		return getChildCount() == 0 || PullableViews.canScrollDown(this);
	}
}
