/*
 * Sets pendingIndexA from pendingIndexB and scrolls there. If B is below maxScroll it is copied;
 * otherwise a lower A is raised to maxScroll. For example, maxScroll 400, B 600 and A 100 give
 * 400.
 */
package com.quaveren.quaveren.activity;

class FeedDetailPraiseSyncTask implements Runnable {
	final FeedDetailActivity activity;

	FeedDetailPraiseSyncTask(FeedDetailActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		if (activity.pendingIndexB >= 0) {
			int maxScroll = activity.detailHeader.getHeight() - FeedDetailActivity.defaultHeaderHeight;

			if ((activity.pendingIndexB < maxScroll)) {
				activity.pendingIndexA = activity.pendingIndexB;
			} else if (activity.pendingIndexA < maxScroll) {
				activity.pendingIndexA = maxScroll;
			}

			activity.scrollView.scrollTo(0, activity.pendingIndexA);
		}
	}

}
