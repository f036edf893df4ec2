/*
 * Recomputes the activity's total score whenever any row's progress changes. The old and new
 * progress values are not used.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.views.HotelMarkProgressView;

class HotelMarkProgressListener implements HotelMarkProgressView.OnProgressChangedListener {

	final HotelMarkingActivity activity;

	HotelMarkProgressListener(HotelMarkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(int oldProgress, int newProgress) {
		activity.updateTotal();
	}

}
