/*
 * Turns a tap on a group row's swipe-menu item into a confirmation dialog. The row position is
 * passed to GroupDeleteConfirmListener, which does the deletion once the user confirms.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.dialog.CustomDialog;
import com.quaveren.quaveren.widgets.swipmenulistview.SwipeMenu;
import com.quaveren.quaveren.widgets.swipmenulistview.SwipeMenuListView;

class GroupItemSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {

	final GroupChoosenAcivity activity;

	GroupItemSwipeListener(GroupChoosenAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
		// The menu item index is not used, so any item in the menu leads to the same delete
		// prompt.
		CustomDialog
				.showConfirm(
						activity,
						activity.getString(R.string.membership_delete_tip),
						new GroupDeleteConfirmListener(this, position), null);
	}

}
