/*
 * Handles the search key or Enter in the hotel search box.
 */
package com.quaveren.quaveren.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class HotelSearchEditorActionListener implements
		TextView.OnEditorActionListener {

	final HotelSearchActivity activity;

	HotelSearchEditorActionListener(HotelSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			String inputString = activity.searchInput.getText().toString().trim();
			// Blank input, after trimming, reloads page 1 of the default hotel list and the cached
			// results. Any other text starts a search for that text from page 1. Returning true
			// consumes the action.
			if (TextUtils.isEmpty(inputString)) {
				activity.loadHotels(null, 1);
				activity.loadCachedResults();
			} else
				activity.searchHotels(inputString, 1);
			return true;
		}
		return false;
	}

}
