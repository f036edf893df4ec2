/*
 * Restores the praise tab's offset on a tab switch: a comment offset still inside the header is
 * copied over, otherwise the praise offset is raised to at least the header height less
 * defaultSpacing; a negative comment offset skips it.
 */
package com.quaveren.quaveren.activity;

class PraiseScrollRunnable implements Runnable {

    final ArticleDetailActivity activity;

    PraiseScrollRunnable(ArticleDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		if(activity.commentScrollY < 0) return;

        int maxScrollY = activity.headerView.getHeight() - ArticleDetailActivity.defaultSpacing;
        if(activity.commentScrollY < maxScrollY) {
            activity.selectedIndex = activity.commentScrollY;
        } else if(activity.selectedIndex < maxScrollY) {
            activity.selectedIndex = maxScrollY;
        }
        activity.scrollView.scrollTo(0, activity.selectedIndex);
	}
}
