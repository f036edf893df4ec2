package com.quaveren.quaveren.widgets.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.quaveren.quaveren.widgets.pulltorefresh.PullChild;
import com.quaveren.quaveren.widgets.pulltorefresh.PullableViews;

/**
 * WebView placed inside a PullLayout: pullable at the top when the page is not scrolled and at
 * the bottom when the page end is shown.
 */
public class PullableWebView extends WebView implements PullChild {

	public PullableWebView(Context context) {
		super(context);
	}

	public PullableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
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
