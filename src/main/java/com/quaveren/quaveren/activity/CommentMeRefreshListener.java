/*
 * On pull-down, reloads the comments from the start and re-adds the loading footer if the download
 * callback had removed it after a short page.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;

class CommentMeRefreshListener implements PullLayout.OnPullDownListener{
	
	final CommentMeFeedActivity activity;
	
	CommentMeRefreshListener(CommentMeFeedActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDown(PullLayout pullLayout) {
		activity.loadComments(null, null);
		if (activity.listView.getFooterViewsCount() < 1) {
			activity.listView.addFooterView(activity.loadingFooter);
		}
	}

}
