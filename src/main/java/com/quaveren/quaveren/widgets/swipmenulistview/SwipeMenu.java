package com.quaveren.quaveren.widgets.swipmenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed when a row of a SwipeMenuListView is swiped left, for rows of one view type.
 */
public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private final int viewType;

	SwipeMenu(Context context, int viewType) {
		this.context = context;
		this.viewType = viewType;
	}

	public Context getContext() {
		return context;
	}

	/** The adapter view type of the rows this menu belongs to. */
	public int getViewType() {
		return viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
