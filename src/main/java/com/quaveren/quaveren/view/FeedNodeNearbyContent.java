/*
 * Shows a 72dp-high quoted preview of a nearby feed item: its first image and its text wrapped in
 * the quotation_marks_text format. refreshContent binds from the provider. It shows a quoted "no
 * share" placeholder when the item or its user is missing. The overridden setOnClickListener only
 * stores a listener. Image and text clicks go through onClick, which hands them to that listener
 * or, if none is stored, opens the feed detail.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeedNodeNearbyContent extends LinearLayout implements
		View.OnClickListener, FeedNode {
	private FeedMsgTextView contentText;
	private ImageView imageView;

	private DisplayImageOptions imageOptions = BitmapUtil
			.defaultDisplayOptions();

	private FeedInfoProvider feedCallback;

	private View.OnClickListener clickListener;

	public FeedNodeNearbyContent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedNodeNearbyContent(Context context) {
		super(context);
		initViews();
	}

	public FeedNodeNearbyContent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * super is not called, so the layout itself gets no click handling from this. The stored
	 * listener only receives clicks from the image and text children.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void setGetFeedInfoCallback(FeedInfoProvider callback) {
		feedCallback = callback;
	}

	@Override
	public void refreshContent() {
		bindContent();
	}

	public void clearContent() {
		imageView.setVisibility(View.GONE);
		contentText.setText("");
	}

	@Override
	public void onClick(View v) {
		if (null != clickListener) {
			clickListener.onClick(v);
		} else {
			openFeedDetail();
		}
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_feed_node_nearby_content, this, true);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.feed_content_bg));

		// Fixed 72dp height with 8dp margins on every side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(72));
		int margin = DisplayUtils.dpToPx(8);
		params.setMargins(margin, margin, margin, margin);
		setLayoutParams(params);

		imageView = (ImageView) findViewById(R.id.iv_feed_photo);
		contentText = (FeedMsgTextView) findViewById(R.id.tv_text_feed_content);

		imageView.setOnClickListener(this);
		contentText.setOnClickListener(this);
	}

	private void bindContent() {
		if (feedCallback == null) {
			return;
		}

		FeedListModel.FeedItemInfo model = feedCallback.getFeedInfo();
		// A missing user is treated like a missing item: the image is hidden and a quoted
		// placeholder is shown.
		if (model == null || model.getUserInfo() == null) {
			imageView.setVisibility(View.GONE);
			contentText.setText(getContext().getString(
					R.string.quotation_marks_text,
					getContext().getString(R.string.nearby_ck_no_share)));
			return;
		}

		ArrayList<String> images = model.getImages();
		if (images == null || images.isEmpty()) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			// Only the first image is shown, however many the item has.
			ImageLoader.getInstance().displayImage(images.get(0), imageView,
					imageOptions);
		}
		String content = model.getContent();
		contentText.setFeedText(getContext().getString(
				R.string.quotation_marks_text, content));
	}

	private void openFeedDetail() {
		if (feedCallback == null) {
			return;
		}

		FeedListModel.FeedItemInfo model = feedCallback.getFeedInfo();
		if (model == null) {
			return;
		}
		String content = model.getContent();
		// Items with null or empty content do not open the detail page.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		FeedDetailActivity.start(getContext(), model);
	}

}
