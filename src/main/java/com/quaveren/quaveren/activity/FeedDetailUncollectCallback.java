/*
 * On a successful uncollect, marks the feed as not collected, sets the header's right menu Button
 * back to the collection label and posts a ClearCacheEvent. Failures are ignored.
 */
package com.quaveren.quaveren.activity;

import android.widget.Button;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.CollectionHelper;
import com.quaveren.quaveren.api.Events;

import de.greenrobot.event.EventBus;

class FeedDetailUncollectCallback implements CollectionHelper.CollectionCallback {
	final FeedDetailActivity activity;

	FeedDetailUncollectCallback(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void onSuccess() {
		activity.feedInfo.setIsCollected(false);
		Button collectButton = (Button) activity.findViewById(R.id.header_right_menu);
		collectButton.setText(R.string.collection);
		EventBus.getDefault().post(new Events.ClearCacheEvent());
	}

	@Override
	public void onFailure() {
	}

}
