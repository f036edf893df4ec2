/*
 * No-op click listener built with a FeedDetailActivity reference; its onClick runs no code.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

class FeedDetailEmptyClickListener implements View.OnClickListener {
	final FeedDetailActivity activity;

	FeedDetailEmptyClickListener(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		// Consumes the click without any action.
	}

}
