/*
 * Builds the cell for a received praise: a user bar, the praise node and the praised review, added
 * in that child order. Each child reads the item through this cell as its callback. bindData
 * refreshes all three, and refreshView clears them once the cell is initialized.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收到的赞
 */
public class PraiseMeFeedCell extends FeedCell {
	// 短评用户栏
	private FeedNodeUserBar userBar;
	// 评论短评节点
	private FeedNodeCommentFeed commentNode;
	// “赞了你”节点
	private FeedNodePraiseme praiseNode;
	
	
	public PraiseMeFeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PraiseMeFeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PraiseMeFeedCell(Context context) {
		super(context);
	}
	
	@Override
	protected void initViews() {
		userBar = new FeedNodeUserBar(getContext());
		// Type 4 here, where the short-review cell sets 1.
		userBar.setType(4);
		praiseNode = new FeedNodePraiseme(getContext());
		commentNode = new FeedNodeCommentFeed(getContext());
		userBar.setGetFeedInfoCallback(this);
		praiseNode.setGetFeedInfoCallback(this);
		commentNode.setGetFeedInfoCallback(this);
		addView(userBar);
		addView(praiseNode);
		addView(commentNode);
	}

	@Override
	protected void bindData() {
		userBar.refreshContent();
		praiseNode.refreshContent();
		commentNode.refreshContent();
	}
	
	@Override
	public void refreshView() {
		if (initialized) {
			userBar.reset();
			praiseNode.resetText();
			commentNode.clearView();
		}
	}
}
