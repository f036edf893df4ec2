package com.quaveren.quaveren.activity;

/**
 * Posted once the search screen is laid out: puts the cursor in the search box and opens the
 * keyboard.
 */
class SearchFocusRunnable implements Runnable {

	final UserSearchActivity activity;

	SearchFocusRunnable(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.searchBox.requestSearchFocus();
		}
	}
}
