/*
 * On a successful collect, marks the feed as collected, relabels the header's right menu button
 * and posts a ClearCacheEvent on the default EventBus. A failure changes nothing.
 */
package com.quaveren.quaveren.activity;

import android.widget.Button;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CollectionHelper;
import com.quaveren.quaveren.api.Events;

import de.greenrobot.event.EventBus;

class FeedDetailCollectCallback implements CollectionHelper.CollectionCallback {
	final FeedDetailActivity activity;

	FeedDetailCollectCallback(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onSuccess() {
		activity.feedInfo.setIsCollected(true);
		// The cast assumes header_right_menu is a Button in the activity's layout.
		Button collectButton = (Button) activity.findViewById(R.id.header_right_menu);
		collectButton.setText(R.string.collectioned);
		EventBus.getDefault().post(new Events.ClearCacheEvent());
	}

	@Override
	public void onFailure() {

	}

}
