package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.ResizeLinearLayout;

/**
 * When the soft keyboard closes on the user search screen, the search box gives up its focus so
 * that an empty box shows its hint again.
 */
class KeyboardListener implements ResizeLinearLayout.KeyBoardListener {

	final UserSearchActivity activity;

	KeyboardListener(UserSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onKeyBoardStateChange(boolean shown) {
		if (!shown) {
			activity.searchBox.clearSearchFocus();
		}
	}
}
