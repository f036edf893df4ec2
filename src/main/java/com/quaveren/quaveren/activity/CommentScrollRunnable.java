/*
 * Restores the comment tab's offset on a tab switch: a praise offset still inside the header is
 * copied over, otherwise the comment offset is raised to at least the header height less
 * defaultSpacing; a negative praise offset skips the scroll.
 */
package com.quaveren.quaveren.activity;

class CommentScrollRunnable implements Runnable {

    final ArticleDetailActivity activity;

    CommentScrollRunnable(ArticleDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		if(activity.selectedIndex < 0) return;

        int maxScrollY = activity.headerView.getHeight() - ArticleDetailActivity.defaultSpacing;
        if(activity.selectedIndex < maxScrollY) {
            activity.commentScrollY = activity.selectedIndex;
        } else if(activity.commentScrollY < maxScrollY) {
            activity.commentScrollY = maxScrollY;
        }
        activity.scrollView.scrollTo(0, activity.commentScrollY);
	}
}
