/*
 * Builds the swipe menu for group rows. A row of view type 0 gets a single delete item; every
 * other view type gets no items.
 */
package com.quaveren.quaveren.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.widgets.swipmenulistview.MenuCreator;
import com.quaveren.quaveren.widgets.swipmenulistview.SwipeMenu;
import com.quaveren.quaveren.widgets.swipmenulistview.SwipeMenuItem;

class GroupSwipeMenuCreator implements MenuCreator {

	final GroupChoosenAcivity activity;

	GroupSwipeMenuCreator(GroupChoosenAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		switch (menu.getViewType()) {
		case 0:
			// The item is built with the application context. Its transparent background means
			// only the delete icon shows, and its width is 60 dp converted to pixels for the
			// current screen.
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					activity.getApplicationContext());
			deleteItem.setBackground(new ColorDrawable(Color.TRANSPARENT));
			deleteItem.setWidth(DisplayUtils.dpToPx(60));
			deleteItem.setIcon(R.drawable.tittlebar_delete);
			menu.addMenuItem(deleteItem);
			break;
		default:
			break;
		}
	}

}
