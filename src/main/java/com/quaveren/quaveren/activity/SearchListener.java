package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.views.SearchBoxView;

/**
 * Starts a new user search from page 1 whenever the search box text changes or is submitted.
 */
class SearchListener implements SearchBoxView.OnSearchListener {

	final UserSearchActivity activity;

	SearchListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch(String key) {
		activity.isLoading = false;
		activity.loadUsers(1, key.trim());
	}
}
