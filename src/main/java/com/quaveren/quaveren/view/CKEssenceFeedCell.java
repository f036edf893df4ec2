/*
 * Feed cell made of a single FeedNodeCKEssence node, which reads its data back from this cell
 * through the feed-info callback. It overrides FeedCell's initViews, bindData and refreshView:
 * binding refreshes the node's content, and refreshView clears it only once the inherited
 * initialized flag is set.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

public class CKEssenceFeedCell extends FeedCell {
	private FeedNodeCKEssence essenceNode;
	public CKEssenceFeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CKEssenceFeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CKEssenceFeedCell(Context context) {
		super(context);
	}
	
	@Override
	protected void initViews() {
		essenceNode = new FeedNodeCKEssence(getContext());
		addView(essenceNode);
		essenceNode.setGetFeedInfoCallback(this);
	}

	@Override
	protected void bindData() {
		essenceNode.refreshContent();
	}

	@Override
	public void refreshView() {
		if(!initialized) return;
		essenceNode.clearView();
	}

}
