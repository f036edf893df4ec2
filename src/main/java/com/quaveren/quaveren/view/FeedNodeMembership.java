/*
 * Shows a membership-benefit event as a feed row with an icon, a message and an optional count
 * line. Data comes from the FeedInfoProvider given to setGetFeedInfoCallback. refreshContent does
 * nothing until a provider is set. It reads the current item, parses its subject string as JSON
 * into a FeedMembershipModel, and fills the three views. A tap on the icon opens the benefit intro
 * page for the item's benefit ID, and a tap on the rest of the row opens the feed detail page.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.MembershipIntroDetailActivity;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedMembershipModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 会员权益动态
 * 
 */
public class FeedNodeMembership extends LinearLayout implements
		View.OnClickListener, FeedNode {

	/**
	 * Queried on every refresh and click, so each action uses whatever item the provider returns
	 * at that moment.
	 */
	private FeedInfoProvider feedCallback;

	private TextView membershipInfo;
	private ImageView membershipIcon;
	private TextView bottomInfoView;

	private DisplayImageOptions options = BitmapUtil.defaultDisplayOptions();

	public FeedNodeMembership(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public FeedNodeMembership(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedNodeMembership(Context context) {
		super(context);
		initViews();
	}

	@Override
	public void onClick(View v) {
		// Both the row and the icon register this listener, so the view ID tells the two apart.
		if (v.getId() == R.id.img_membership_icon) {
			openMembershipDetail();
		} else {
			openFeedDetail();
		}

	}

	@Override
	public void setGetFeedInfoCallback(FeedInfoProvider callback) {
		this.feedCallback = callback;

	}

	@Override
	public void refreshContent() {
		if (feedCallback == null) {
			return;
		}

		FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();
		if (feedItemInfo == null) {
			return;
		}

		try {
			// A null subject, malformed JSON or a null field below throws, and the catch at the
			// end handles it. Views already set before the failure keep their new values.
			FeedMembershipModel membershipItemInfo = JSON.parseObject(
					feedItemInfo.getSubject(), FeedMembershipModel.class);

			ImageLoader.getInstance().displayImage(
					membershipItemInfo.getLogoLarge(), membershipIcon, options);

			String content = feedItemInfo.getContent();

			String colorName = membershipItemInfo.getColorName();
			// The badge line is added only when the content contains the upgrade tag and colorName
			// is non-empty. For example, "...upgrade..." with colorName "Gold" becomes the
			// content, a newline, and gain_ck_badge formatted with "Gold". A null content throws
			// here.
			if (content.contains(getContext().getString(
					R.string.membership_upgrade_tag))) {
				if (!TextUtils.isEmpty(colorName)) {
					content += "\n"
							+ getContext().getString(R.string.gain_ck_badge,
									colorName);
				}
			}
			membershipInfo.setText(content);
			// Maps order to a count string: below 3 shows no line, 3 uses the first string, 4 or 5
			// the second, and 6 or more the third. For example, order 4 with count 12 shows
			// total_count_own_badge_2 formatted with 12.
			int order = membershipItemInfo.getOrder();
			int resId = -1;
			if (order < 3) {
				resId = -1;
			} else if (order == 3) {
				resId = R.string.total_count_own_badge;
			} else if (order < 6) {
				resId = R.string.total_count_own_badge_2;
			} else {
				resId = R.string.total_count_own_badge_3;
			}
			// Resource IDs are positive, so -1 means "no line" and the view is collapsed with
			// GONE.
			if (resId > 0) {
				bottomInfoView.setVisibility(View.VISIBLE);
				int count = membershipItemInfo.getCount();
				bottomInfoView.setText(getContext().getString(resId, count));
			} else {
				bottomInfoView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Parsing and binding errors are logged here rather than thrown out of refreshContent.
			AppLogger.errorWithThrowable("feed membership", e.getCause());
		}
	}

	/**
	 * Visibility of bottomInfoView is left as the last refresh set it.
	 */
	public void clearContent() {
		membershipInfo.setText("");
		bottomInfoView.setText("");
		membershipIcon.setImageResource(R.drawable.colordrawable_J);

	}

	/**
	 * Inflation attaches to this view, so findViewById can find the layout's children right
	 * afterwards.
	 */
	private void initViews() {
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int horizontalPadding = getResources().getDimensionPixelSize(
				R.dimen.feed_hor_padding);
		int verticalPadding = getResources().getDimensionPixelSize(
				R.dimen.feed_ver_padding);
		setPadding(horizontalPadding, verticalPadding, horizontalPadding,
				verticalPadding);
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_feed_membership, this, true);
		setOnClickListener(this);
		membershipInfo = (TextView) findViewById(R.id.tv_membership_info);
		membershipIcon = (ImageView) findViewById(R.id.img_membership_icon);
		bottomInfoView = (TextView) findViewById(R.id.tv_membership_info_bottom);
		membershipIcon.setOnClickListener(this);
	}

	private void openFeedDetail() {
		FeedListModel.FeedItemInfo itemModel = feedCallback.getFeedInfo();
		FeedDetailActivity.start(getContext(), itemModel);
	}

	private void openMembershipDetail() {
		FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();
		// Appending "" turns the benefit ID into the string the intro page expects.
		MembershipIntroDetailActivity.startWithId(getContext(),
				feedItemInfo.getBenefitID() + "");
	}

}
