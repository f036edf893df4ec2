/*
 * Feed list cell for a shared feed, holding a user bar, message content, share view and bottom
 * bar. initViews builds the nodes and adds them in that order. bindData asks each node to refresh
 * from its feed source, and refreshView resets them for reuse.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

public class ShareFeedCell extends FeedCell {
	
	private FeedNodeUserBar userBar;
	private FeedNodeMsgContent msgContent;
	private FeedNodeShare shareView;
	private FeedNodeBottomBar bottomBar;
	
	public ShareFeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShareFeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareFeedCell(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		
		userBar = new FeedNodeUserBar(getContext());
		msgContent = new FeedNodeMsgContent(getContext());
		// Topics are hidden in this cell's message content.
		msgContent.setShowTopic(false);
		shareView = new FeedNodeShare(getContext());
		bottomBar = new FeedNodeBottomBar(getContext());
		
		// These three nodes read the cell's own feed, while the share view reads the shared feed
		// through ShareFeedInfoProvider.
		userBar.setGetFeedInfoCallback(this);
		msgContent.setGetFeedInfoCallback(this);
		bottomBar.setGetFeedInfoCallback(this);
		shareView.setGetFeedInfoCallback(new ShareFeedInfoProvider(ShareFeedCell.this));
		
		addView(userBar);
		addView(msgContent);
		addView(shareView);
		addView(bottomBar);
		
		// The bottom bar is told to drop the top padding above its praise list.
		bottomBar.setHasPraiseListPaddingTop(false);
	}

	@Override
	protected void bindData() {
		
		userBar.refreshContent();
		msgContent.refreshContent();
		shareView.refreshContent();
		bottomBar.refreshContent();
	}
	
	@Override
	public void refreshView() {
		// initialized comes from FeedCell; before the views exist there is nothing to reset.
		if (initialized) {
			userBar.reset();
			msgContent.clearContent();
			shareView.reset();
			bottomBar.refresh();
		}
	}
}
