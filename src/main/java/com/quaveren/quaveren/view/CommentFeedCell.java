/*
 * Feed cell that stacks a user bar above a comment body, both reading the feed item from this cell
 * through the feed-info callback. It overrides FeedCell's hooks; refreshView resets both nodes
 * only once the inherited initialized flag is set.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

public class CommentFeedCell extends FeedCell {
	private FeedNodeUserBar userBarNode;
	private FeedNodeCommentFeed commentNode;

	public CommentFeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommentFeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CommentFeedCell(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		userBarNode = new FeedNodeUserBar(getContext());
		commentNode = new FeedNodeCommentFeed(getContext());
		userBarNode.setGetFeedInfoCallback(this);
		commentNode.setGetFeedInfoCallback(this);
		
		addView(userBarNode);
		addView(commentNode);
	}

	@Override
	protected void bindData() {
		// The type is set before refreshContent so that the refresh uses it.
		userBarNode.setType(3);
		userBarNode.refreshContent();
		commentNode.refreshContent();
	}
	
	@Override
	public void refreshView() {
		if(!initialized) return;
		userBarNode.reset();
		commentNode.clearView();
	}

}
