/*
 * Static checks of whether a scrollable child shows its top or bottom edge, which PullLayout uses
 * to decide when a drag may open the header or footer. ListView, GridView, ScrollView and WebView
 * have their own tests; any other view counts as at both edges.
 */
package com.quaveren.quaveren.widgets.pulltorefresh;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 用于判断被支持下拉的View是否已滚动到顶部或底部
 */
public final class PullableViews {

	public static boolean canScrollUp(View view) {
		if (view instanceof ListView) {
			return canScrollUp((ListView) view);
		}else if (view instanceof GridView) {
			return canScrollUp((GridView) view);
		} else if (view instanceof ScrollView) {
			return canScrollUp((ScrollView) view);
		}else if (view instanceof WebView) {
			return canScrollUp((WebView) view);
		}
		return true;
	}
	public static boolean canScrollDown(View view) {
		if (view instanceof ListView) {
			return canScrollDown((ListView) view);
		}else if (view instanceof GridView) {
			return canScrollDown((GridView) view);
		} else if (view instanceof ScrollView) {
			return canScrollDown((ScrollView) view);
		}else if (view instanceof WebView) {
			return canScrollDown((WebView) view);
		}
		return true;
	}

	private static boolean canScrollUp(ListView view) {
		if(view.getCount() == 0) return true;

		// True when the first item is visible and its top isn't above the list's top, so nothing
		// lies above. An empty list counts as at both edges.
		return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= 0;
	}
	
	private static boolean canScrollDown(ListView view) {
		if(view.getCount() == 0) return true;

		// The child index is the adapter position minus the first visible one; e.g. with positions
		// 10 to 15 visible, the last item is child 5.
		return view.getLastVisiblePosition() == (view.getCount() - 1)
				&& view.getChildAt(
				view.getLastVisiblePosition()
						- view.getFirstVisiblePosition()).getBottom() <= view
				.getMeasuredHeight();
	}

	private static boolean canScrollUp(GridView view){
		if(view.getCount() == 0) return true;

		return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= 0;
	}

	private static boolean canScrollDown(GridView view){
		if(view.getCount() == 0) return true;

		return view.getLastVisiblePosition() == (view.getCount()-1) &&
				view.getChildAt(view.getLastVisiblePosition()-view.getFirstVisiblePosition()).getBottom() <= view.getMeasuredHeight();
	}

	private static boolean canScrollUp(ScrollView view){
		return view.getScrollY() <= 0;
	}

	private static boolean canScrollDown(ScrollView view){
		return view.getScrollY() >= ((view.getChildAt(0).getHeight()) - view.getMeasuredHeight());
	}

	private static boolean canScrollUp(WebView view){
		return view.getScrollY() <= 0;
	}

	private static boolean canScrollDown(WebView view){
		// Content height is in CSS pixels, so it is multiplied by the zoom scale before the
		// comparison with the scroll offset.
		return view.getScrollY() >= (view.getContentHeight() * view.getScale() - view.getMeasuredHeight());
	}
}
