/*
 * Delayed task that reloads the feed on the activity held by the item callback it wraps.
 */
package com.quaveren.quaveren.activity;

class FeedDetailRetryTask implements Runnable {
	final FeedDetailItemCallback callback;

	FeedDetailRetryTask(FeedDetailItemCallback cb) {
		callback = cb;
	}

	@Override
	public void run() {
		callback.activity.loadFeed();
	}

}
