/*
 * Scrolls the feed detail past the header whenever a newly measured header height differs from the
 * last one seen, unless comeFrom equals 1.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.view.FeedDetailHeader;
import com.quaveren.lib.server.http.AppLogger;

class FeedDetailHeaderHeightListener implements FeedDetailHeader.MeasureCallback {
	final FeedDetailActivity activity;
	int headerHeight;

	FeedDetailHeaderHeightListener(FeedDetailActivity act) {
		activity = act;
		headerHeight = 0;
	}

	@Override
	public void onHeightMeasured(int height) {
		// The log prints the previous height kept here, before it is updated.
		AppLogger.debug("header height = " + headerHeight
				+ ",height = " + activity.detailHeader.getHeight());

		if (activity.comeFrom != 1) {
			if (headerHeight != height) {
				headerHeight = height;
				activity.scrollView.scrollTo(0, height);
			}
		}
	}

}
