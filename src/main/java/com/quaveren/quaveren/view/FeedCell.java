/*
 * Base view for a white, vertically stacked, horizontally centred feed row. Each constructor runs
 * init, which calls the subclass's initViews once. setFeedItemInfo stores the item and then calls
 * bindData so the subclass can render it. Child nodes that are given this cell as their
 * FeedInfoProvider read the same stored item through getFeedInfo.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.FeedListModel;

/**
 * Feed 基类
 */
public abstract class FeedCell extends LinearLayout implements FeedInfoProvider{

	protected FeedListModel.FeedItemInfo feedItemInfo;
	protected boolean initialized = false;
	private boolean active = true;

	public FeedCell(Context context) {
		super(context);
		init();
	}

	public FeedCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FeedCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setFeedItemInfo(FeedListModel.FeedItemInfo feedItemInfo){
		this.feedItemInfo = feedItemInfo;
		bindData();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public FeedListModel.FeedItemInfo getFeedInfo(){
		return this.feedItemInfo;
	}

	protected abstract void initViews();
	public abstract void refreshView();

	//绑定数据
	protected abstract void bindData();

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(getResources().getColor(R.color.white));
		// initViews runs inside the superclass constructor, before the subclass's field
		// initializers and constructor body have run, so a subclass's initViews sees those fields
		// at their default values.
		if (!initialized) {
			initViews();
			initialized = true;
		}
	}
}
