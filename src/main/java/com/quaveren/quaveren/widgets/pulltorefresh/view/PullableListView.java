package com.quaveren.quaveren.widgets.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.quaveren.quaveren.widgets.pulltorefresh.PullChild;
import com.quaveren.quaveren.widgets.pulltorefresh.PullableViews;

/**
 * ListView placed inside a PullLayout: the header can be pulled when the first row is fully shown
 * and the footer when the last row is, so a pull down refreshes and a pull up loads more.
 */
public class PullableListView extends ListView implements PullChild {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isReadyForPullDown() {
		return PullableViews.canScrollUp(this);
	}

	@Override
	public boolean isReadyForPullUp() {
		return PullableViews.canScrollDown(this);
	}
}
