/*
 * Starts a flight search from page 1 when the keyboard's search action or an Enter key fires in
 * the search box.
 */
package com.quaveren.quaveren.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FlightSearchEditorActionListener implements
		TextView.OnEditorActionListener {

	final FlightSearchActivity activity;

	FlightSearchEditorActionListener(FlightSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null for plain IME actions, so it is checked before its key code is read.
		// Returning true marks the action as handled.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH)
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			activity.search(activity,1);
			return true;
		}
		return false;
	}

}
