/*
 * Sets pendingIndexB from pendingIndexA and scrolls there. If A is below maxScroll it is copied;
 * otherwise B is raised to maxScroll if it is lower. For example, header 500, default 100 and A
 * 450 give B at least 400.
 */
package com.quaveren.quaveren.activity;

class FeedDetailCommentSyncTask implements Runnable {
	final FeedDetailActivity activity;

	FeedDetailCommentSyncTask(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		if (activity.pendingIndexA >= 0) {
			int maxScroll = activity.detailHeader.getHeight() - FeedDetailActivity.defaultHeaderHeight;

			if (activity.pendingIndexA < maxScroll) {
				activity.pendingIndexB = activity.pendingIndexA;
			} else if (activity.pendingIndexB < maxScroll) {
				activity.pendingIndexB = maxScroll;
			}
			activity.scrollView.scrollTo(0, activity.pendingIndexB);
		}
	}

}
