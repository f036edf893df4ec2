/*
 * Renders the body of a feed item: its text, a thumbnail panel and an optional topic label.
 * refreshContent reads the current item from the provider and binds all three. It hides the photo
 * panel when there are no thumbnails and hides the topic when it is disabled or has no title.
 * Clicks on the text or photos open the feed detail, a click on the topic opens the topic page,
 * and neither acts for a draft or a missing item. Clicks on the container itself go to a separate
 * FeedMsgContentClickListener instead.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.widgets.PhotoPanel;

import java.util.ArrayList;

public class FeedNodeMsgContent extends LinearLayout implements
		View.OnClickListener, FeedNode {

	FeedMsgTextView contentText;

	private PhotoPanel photoPanel;
	private TextView topicView;

	FeedInfoProvider feedCallback;

	/**
	 * Read only during a refresh, so setShowTopic must be called before refreshContent to take
	 * effect.
	 */
	private boolean showTopic = true;

	public FeedNodeMsgContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedNodeMsgContent(Context context) {
		super(context);
		initViews();
	}

	public FeedNodeMsgContent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 设置是否显示话题，默认为显示
	 * @param showTopic
	 */
	public void setShowTopic(boolean showTopic){
		this.showTopic = showTopic;
	}

	@Override
	public void setGetFeedInfoCallback(FeedInfoProvider callback) {
		feedCallback = callback;
	}

	@Override
	public void refreshContent() {
		refreshContent2();
	}

	public void clearContent() {
		contentText.setText("");
		photoPanel.clearImages();
	}

	@Override
	public void onClick(View v) {
		// Draft items are shown but never navigate.
		if (feedCallback == null || feedCallback.getFeedInfo() == null
				|| feedCallback.getFeedInfo().isDraft()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_text_topic:
			openTopic();
			break;
		// Text and photo clicks fall through to the same action.
		case R.id.tv_text_content:
		case R.id.photo_container:
			openFeedDetail();
			break;
		}
	}

	private void openTopic() {
		if (feedCallback == null) {
			return;
		}

		FeedListModel.FeedItemInfo model = feedCallback.getFeedInfo();
		if (model == null) {
			return;
		}

		if (feedCallback.getFeedInfo().isDraft()) {
			return;
		}
		
		TopicListModel.TopicItemInfo topicInfo = model.getTopic();
		if (topicInfo != null) {
			TopicDetailActivity.start(getContext(), topicInfo);
		}
	}

	private void initViews() {
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		LayoutInflater.from(getContext()).inflate(R.layout.view_feed_content,
				this, true);
		contentText = (FeedMsgTextView) findViewById(R.id.tv_text_content);
		contentText.setOnClickListener(this);
		photoPanel = (PhotoPanel) findViewById(R.id.photo_container);
		topicView = (TextView) findViewById(R.id.tv_text_topic);

		contentText.setOnClickListener(this);
		photoPanel.setOnClickListener(this);
		topicView.setOnClickListener(this);

		// Clicks on the container outside the three children are handled by
		// FeedMsgContentClickListener, not by onClick here.
		setOnClickListener(new FeedMsgContentClickListener(this));
	}

	private void refreshContent2() {
		if (feedCallback == null) {
			return;
		}

		FeedListModel.FeedItemInfo model = feedCallback.getFeedInfo();
		if (model == null) {
			return;
		}

		String content = model.getContent();
		contentText.setFeedText(content);

		ArrayList<String> photoUrlList = model.getThumbnails();
		// A null list and an empty list are treated the same. Clearing also drops images left over
		// from an earlier bind.
		if (photoUrlList == null || photoUrlList.isEmpty()) {
			photoPanel.setVisibility(View.GONE);
			photoPanel.clearImages();
			//没有图片，并且文字只有一行时，进行padding调整，使热点区域居中
			adjustTextPadding(true);
		} else {
			photoPanel.setVisibility(View.VISIBLE);
			photoPanel.setImageUrls(photoUrlList);
			//有图片时，不调整padding
			adjustTextPadding(false);
		}

		TopicListModel.TopicItemInfo topicInfo = model.getTopic();
		// The topic is hidden when it is turned off, absent, or has an empty title.
		if (!showTopic || topicInfo == null
				|| TextUtils.isEmpty(topicInfo.getTitle())) {
			topicView.setVisibility(GONE);
		} else {
			topicView.setText(topicInfo.getTitle());
			topicView.setVisibility(VISIBLE);
		}

	}
	
	/**
	 * 调整文字的padding，使热点区域居中
	 */
	public void adjustTextPadding(boolean adjust) {
		// With adjust true and at most 2 lines, the text gets the single-line minimum height and
		// no vertical padding, which centres short text. Otherwise it gets 13dp top and bottom
		// padding and no minimum height. For example, adjust true with 1 line takes the first
		// branch, and adjust false with 9 lines takes the second.
		int lines = contentText.getLines();
		if(adjust && lines <= 2) {
			contentText.setMinHeight(getResources().getDimensionPixelSize(R.dimen.feed_text_singleline));
			contentText.setPadding(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), 0);
		} else {
			if(lines > 7) {
				// A pre-draw listener is added only when more than seven lines are reported, and
				// each such call adds another one.
				contentText.getViewTreeObserver().addOnPreDrawListener(new FeedMsgContentPreDrawListener(this));
			}
			contentText.setPadding(DisplayUtils.dpToPx(8),
					DisplayUtils.dpToPx(13),
					DisplayUtils.dpToPx(8), 
					DisplayUtils.dpToPx(13));
			// Resets any minimum height left from an earlier call that took the short-text branch.
			contentText.setMinHeight(0);
		}
	}


	final void openFeedDetail() {
		if (feedCallback == null) {
			return;
		}

		FeedListModel.FeedItemInfo itemModel = feedCallback.getFeedInfo();
		if (itemModel == null) {
			return;
		}

		FeedDetailActivity.start(getContext(), itemModel);
	}
}
