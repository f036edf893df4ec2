/*
 * Feed cell for company members. A header node is bound to this cell, and below it a
 * nearby-content node is shown only when the feed item has a child item with content.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quaveren.quaveren.util.DisplayUtils;

/**
 * 公司常客使用的cell。
 */
public class CompanyCkFeedCell extends FeedCell implements FeedInfoProvider {
	private FeedNodeCompanyCkHeader headerNode;
	private FeedNodeNearbyContent nearbyNode;
	public CompanyCkFeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CompanyCkFeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CompanyCkFeedCell(Context context) {
		super(context);
	}
	
	@Override
	protected void initViews() {
		headerNode = new FeedNodeCompanyCkHeader(getContext());
		nearbyNode = new FeedNodeNearbyContent(getContext());
		headerNode.setGetFeedInfoCallback(this);
		// The nearby node gets a CompanyFeedInfoProvider that wraps this cell, not the cell
		// itself, so its data comes through that wrapper.
		nearbyNode.setGetFeedInfoCallback(new CompanyFeedInfoProvider(this));
		
		addView(headerNode);
		addView(nearbyNode);
	}

    @Override
	protected void bindData() {
        headerNode.refreshContent();
        // 刷新子节点显示
        int padding = DisplayUtils.dpToPx(8);
        // With child content, the header has no bottom padding so it meets the nearby node.
        // Without it, the header keeps 8 dp below and the nearby node is hidden rather than left
        // empty.
        if(getFeedInfo() != null && getFeedInfo().getChildFeedItemInfo() != null
                && getFeedInfo().getChildFeedItemInfo().getContent() != null) {
            headerNode.setPadding(padding,0,padding,0);
            nearbyNode.setVisibility(VISIBLE);
            nearbyNode.refreshContent();
        } else {
            headerNode.setPadding(padding, 0, padding, padding);
            nearbyNode.setVisibility(GONE);
        }


	}

	/**
	 * Empty, so nothing is cleared between binds; bindData sets padding and visibility again each
	 * time.
	 */
	@Override
	public void refreshView() {
	}

}
