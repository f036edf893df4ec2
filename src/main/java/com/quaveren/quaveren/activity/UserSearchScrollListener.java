package com.quaveren.quaveren.activity;

import android.widget.AbsListView;

/**
 * Asks for the next page of the current search once the last row is shown, unless a page is
 * still loading or the last one came back empty.
 */
class UserSearchScrollListener implements AbsListView.OnScrollListener {

	final UserSearchActivity activity;

	UserSearchScrollListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.isLoading || activity.userAdapter == null || activity.userAdapter.getCount() == 0) {
			return;
		}
		if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			activity.isLoading = true;
			activity.loadUsers(activity.page + 1, activity.searchBox.getText().toString().trim());
		}
	}
}
