/*
 * Builds the header bar of a nearby feed item. It shows an avatar, a display name (a locally
 * stored remark wins over the nickname), a relative time with a "nearby" suffix, a distance, and a
 * row of group icons after the name. refreshContent binds from the provider and returns early
 * without touching the views when the provider, item or user is missing. Avatar, info-container
 * and menu clicks pass through onClick. onClick forwards them to a listener stored by the
 * overridden setOnClickListener, or else opens the user page or the child feed's detail.
 * clearContent restores placeholders and removes the added icons.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountInfo.CardInfo;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.TimeFormatter;
import com.quaveren.quaveren.location.DistanceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 附近CK使用的头像时间bar。
 *
 */
public class FeedNodeNeaybyUserBar extends LinearLayout implements
		View.OnClickListener, FeedNode {

	private ImageView avatarView;
	private TextView nameView;
	private TextView timeView;
	private TextView otherInfoView;// 位置
	private LinearLayout userInfoContainer;
	private LinearLayout usernameContainer;
	private Button menuButton;

    private DisplayImageOptions imageOptions = BitmapUtil.defaultDisplayOptions();
    
    private FeedInfoProvider feedCallback;
    
	private View.OnClickListener clickListener;

	public FeedNodeNeaybyUserBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FeedNodeNeaybyUserBar(Context context) {
		super(context);
		initViews();
	}

	public FeedNodeNeaybyUserBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * super is not called, so the bar itself stays unclickable. The stored listener takes over
	 * clicks on the avatar, info container and menu button.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
	}

	@Override
	public void setGetFeedInfoCallback(FeedInfoProvider callback) {
		feedCallback = callback;
	}

	@Override
	public void onClick(View v) {
		if (null != clickListener) {
			clickListener.onClick(v);
		} else {
			switch (v.getId()) {
			// The menu button has no case here, so without a stored listener its clicks do
			// nothing.
			case R.id.img_user_avator:
				openUserPage();
				break;

			case R.id.linear_userinfo_container:
				openChildFeed();
				break;
			}
		}
	}
	
	@Override
	public void refreshContent() {
		bindUser();
	}

	public void clearContent() {
		avatarView.setImageDrawable(getContext().getResources().getDrawable(
				R.drawable.colordrawable_J));
		otherInfoView.setText("");
		// The menu is hidden here, and bindUser does not change its visibility.
		menuButton.setVisibility(View.GONE);
		nameView.setText(getContext().getString(R.string.unkown_name));
		timeView.setText("");
        // Removes children from the end down to index 1 and keeps the first child. For example, 4
        // children means indices 3, 2 and 1 are removed.
        for(int i = usernameContainer.getChildCount() - 1; i > 0; i--){
        	usernameContainer.removeViewAt(i);
        }
	}

	private void initViews() {
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(HORIZONTAL);

		int sidePadding = getResources().getDimensionPixelSize(
				R.dimen.feed_hor_padding);
		int topPadding = getResources().getDimensionPixelSize(
				R.dimen.feed_ver_padding);
		setPadding(sidePadding, topPadding, sidePadding, 0);

		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LayoutInflater.from(getContext()).inflate(
				R.layout.view_feed_nearby_userinfo_bar, this, true);
		avatarView = (ImageView) findViewById(R.id.img_user_avator);
		userInfoContainer = (LinearLayout) findViewById(R.id.linear_userinfo_container);
		usernameContainer = (LinearLayout) findViewById(R.id.linear_username_container);
		otherInfoView = (TextView) findViewById(R.id.tv_other_info);
		menuButton = (Button) findViewById(R.id.btn_menu);
		nameView = (TextView) findViewById(R.id.tv_username);
		timeView = (TextView) findViewById(R.id.tv_time);

		avatarView.setOnClickListener(this);
		userInfoContainer.setOnClickListener(this);
		menuButton.setOnClickListener(this);
	}

	private void bindUser() {
		if (feedCallback == null) {
			return;
		}
		
		FeedItemInfo model = feedCallback.getFeedInfo();
		if (model == null) {
			return;
		}

		AccountInfo acitem = model.getUser();
		if (acitem == null) {
			return;
		}

		// The avatar is loaded only when one exists. Otherwise the image view keeps whatever it
		// showed before.
		if (acitem.getExtralInfo() != null
				&& acitem.getExtralInfo().getAvatar() != null) {
			ImageLoader.getInstance().displayImage(
					acitem.getExtralInfo().getAvatar(), avatarView,
					imageOptions);
		}

		// Looks up a remark by uid and falls back to the nickname when it is empty.
		String remarkName = AccountPrefs.getRemark(acitem.getUid());
		if (TextUtils.isEmpty(remarkName)) {
			remarkName = acitem.getNickname();
		}
		nameView.setText(remarkName);
		timeView.setText(formatTime(model.getTime()));
		
		otherInfoView.setText(DistanceUtils.formatDistance(model.getDistance()));

		ArrayList<CardInfo> cards = acitem.getGoupIconList();
		int size = DisplayUtils.dpToPx(17);
		// A single 17dp square LayoutParams is shared by every icon. Its 5dp left margin is set
		// only when there are cards.
		LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(size,
				size);
        // Old icons are removed before new ones are added, so repeated binds do not pile them up.
        for(int i = usernameContainer.getChildCount() - 1; i > 0; i--){
        	usernameContainer.removeViewAt(i);
        }
		if (cards != null && cards.size() > 0) {
			imgLp.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
			for (Iterator<CardInfo> iterator = cards.iterator(); iterator
					.hasNext();) {
				CardInfo cardInfo = iterator.next();
				ImageView icon = new ImageView(getContext());
				ImageLoader.getInstance()
						.displayImage(cardInfo.getLogoUrl(), icon);
				usernameContainer.addView(icon, imgLp);
			}
		}
	}

	/**
	 * Appends the nearby suffix to the relative time string built from the creation time.
	 */
	private String formatTime(String milliCreateTime) {
		String timeStr = TimeFormatter.formatRelativeTime(milliCreateTime);
		return timeStr + getContext().getString(R.string.nearby_ck_nearby);
	}



	private void openUserPage() {
		if (feedCallback == null) {
			return;
		}
		
		FeedItemInfo itemModel = feedCallback.getFeedInfo();
		if (itemModel == null) {
			return;
		}

		AccountInfo userInfo = itemModel.getUser();
		if(userInfo==null){
			return;
		}
		OtherUserPageAcivity.start(getContext(), userInfo.getUid());
	}

	private void openChildFeed() {
		if (feedCallback == null) {
			return;
		}
		
		FeedItemInfo itemModel = feedCallback.getFeedInfo();
		if (itemModel == null) {
			return;
		}

		// Opens the child feed item rather than the item itself. It is skipped when the child is
		// missing or has empty content.
		FeedListModel.FeedItemInfo childFeedItemInfo = itemModel
				.getChildFeedItemInfo();
		if (childFeedItemInfo == null) {
			return;
		}

		if (TextUtils.isEmpty(childFeedItemInfo.getContent())) {
			return;
		}
		FeedDetailActivity.start(getContext(), childFeedItemInfo);
	}

}
