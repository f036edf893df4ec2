/*
 * Draws the header of a nearby-users card. It shows a line naming the hotel or flight context, the
 * user's avatar, display name with group icons, a gender and profile line, and a line with the
 * post's relative time and distance. All data is read through the FeedInfoProvider. bindUser runs
 * on refreshContent and on setFeedItemInfo, and reads from the provider rather than from that
 * method's argument. Taps on the avatar or the user info block open that user's page. The "more"
 * text opens the nearby list for the hotel or the flight source, depending on the feed type.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.NearbyQuaverenActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountInfo.CardInfo;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.GenderIconMapper;
import com.quaveren.quaveren.util.TimeFormatter;
import com.quaveren.quaveren.location.DistanceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeedNodeCompanyCkHeader extends LinearLayout implements OnClickListener, FeedNode {
	
    private ImageView avatarImage;
    private LinearLayout userInfoContainer, usernameContainer;
    private TextView relationHeaderText, relationMoreText, usernameText, positionText,  otherInfoText;

    protected boolean loaded = false;
    
    private FeedInfoProvider feedInfoProvider;

    private DisplayImageOptions displayOptions = BitmapUtil.defaultDisplayOptions();

    public FeedNodeCompanyCkHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedNodeCompanyCkHeader(Context context) {
        super(context);
        initViews();
    }

    public FeedNodeCompanyCkHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
    
    public void setFeedItemInfo(FeedItemInfo feedItemInfo) {
        bindUser();
    }

    private void initViews() {
        // Inflating first adds the layout's children to this view, so the lookups below can find
        // them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_feed_relation_ck, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(this.getResources().getColor(R.color.white));

        Resources resources = getResources();
        int hor_padding = resources.getDimensionPixelSize(R.dimen.feed_hor_padding);
        int ver_padding = resources.getDimensionPixelSize(R.dimen.feed_ver_padding);
        // Horizontal padding is applied to the left, right and bottom edges, and the top edge gets
        // none.
        setPadding(hor_padding, 0, hor_padding, hor_padding);

        avatarImage = (ImageView) findViewById(R.id.img_user_avator);
        userInfoContainer = (LinearLayout) findViewById(R.id.linear_userinfo_container);
        usernameContainer = (LinearLayout) findViewById(R.id.linear_username_container);
        relationHeaderText = (TextView) findViewById(R.id.tv_relation_header);
        relationMoreText = (TextView) findViewById(R.id.tv_relation_more);
        otherInfoText = (TextView) findViewById(R.id.tv_other_info);
        usernameText = (TextView) findViewById(R.id.tv_username);
        positionText = (TextView) findViewById(R.id.tv_position);

        // The three click targets are separate child views, and the card body itself gets no
        // listener.
        relationMoreText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        userInfoContainer.setOnClickListener(this);

    }

    private void bindUser() {
        if (feedInfoProvider == null) {
            return;
        }

        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if (feedItemInfo == null) {
            return;
        }

        // A missing user stops the bind early, so every field keeps what it showed for the
        // previous item.
        AccountInfo accountInfo = feedItemInfo.getUser();
        if (accountInfo == null) {
            return;
        }
        
        // feed type 2 is a hotel feed, 3 a flight feed
		if(feedItemInfo.getFeedType()==2){
			relationHeaderText.setText(R.string.hotel_nearby_ck);
		}else if (feedItemInfo.getFeedType() == 3) {
			relationHeaderText.setText(R.string.flight_nearby_ck);
		} else{
		    // Other feed types clear the header, so a reused card does not keep an earlier hotel
		    // or flight line.
		    relationHeaderText.setText("");
		}

        // When the extra info or its avatar is missing, no new image is requested and the previous
        // avatar stays.
        if(null != accountInfo.getExtralInfo() && accountInfo.getExtralInfo().getAvatar() != null){
            ImageLoader.getInstance().displayImage(accountInfo.getExtralInfo().getAvatar(), avatarImage, displayOptions);
        }
        
        String remark = AccountPrefs.getRemark(accountInfo.getUid());
        // A locally stored remark for this uid, when non-empty, is shown instead of the nickname.
        usernameText.setText(TextUtils.isEmpty(remark) ? accountInfo.getNickname() : remark);

        if(null != accountInfo.getExtralInfo()){
            int resId = GenderIconMapper.getGenderIcon(accountInfo.getExtralInfo().getGender());
            Drawable drawable = this.getContext().getResources().getDrawable(resId);
            // setCompoundDrawables draws using the drawable's own bounds, so the gender icon is
            // sized here to a 14dp square.
            drawable.setBounds(0, 0, DisplayUtils.dpToPx(14), DisplayUtils.dpToPx(14));
            otherInfoText.setCompoundDrawables(drawable, null, null, null);
            otherInfoText.setText(accountInfo.getExtralInfo().getLiving() + " " +  accountInfo.getExtralInfo().getProfession());
        }

        // Built as the relative time, then the just_nearby text, then the distance to the feed's
        // poi. No separators are added here.
        String positionTextString = TimeFormatter.formatRelativeTime(feedItemInfo.getTime()) + this.getContext().getString(R.string.just_nearby)
                + DistanceUtils.formatDistanceTo(feedItemInfo.getPoi());
        positionText.setText(positionTextString);

        ArrayList<CardInfo> groupIconList = accountInfo.getGoupIconList();

        // One params object is shared by every icon view added below. Each icon is 17dp square,
        // and the 5dp left margin is set only when icons exist.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(17));
        
        // keep the first child (the name) and drop previously added group icons
        for (int i = usernameContainer.getChildCount() - 1; i > 0; i--) {
            usernameContainer.removeViewAt(i);
        }

        // A null or empty list leaves only the name in the container.
        if (groupIconList != null && groupIconList.size() > 0) {
            int dp5 = DisplayUtils.dpToPx(5);
            layoutParams.setMargins(dp5, 0, 0, 0);
            for (CardInfo info : groupIconList) {
                ImageView iconImageView = new ImageView(this.getContext());
                // Icon images load without the display options that the avatar uses.
                ImageLoader.getInstance().displayImage(info.getLogoUrl(), iconImageView);
                usernameContainer.addView(iconImageView, layoutParams);
            }
        }
    }

    private void openUserPage() {
        if (feedInfoProvider == null) {
            return;
        }

        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if (feedItemInfo == null) {
            return;
        }

        AccountInfo accountInfo = feedItemInfo.getUser();
        if (accountInfo == null) {
            return;
        }
        OtherUserPageAcivity.start(getContext(), accountInfo.getUid());
    }

    @Override
    public void onClick(View v) {
        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if (feedItemInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_relation_more:
            	// For feed types other than 2 and 3, this tap does nothing.
            	if(feedItemInfo.getFeedType()==2){
    				NearbyQuaverenActivity.startFromHotel(getContext());
    			}else if (feedItemInfo.getFeedType() == 3) {
    				NearbyQuaverenActivity.startFromFlight(getContext());
    			}
                break;
            case R.id.img_user_avator:
            case R.id.linear_userinfo_container:
                openUserPage();
                break;
        }
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider feedInfoProvider) {
        this.feedInfoProvider = feedInfoProvider;
    }

    @Override
    public void refreshContent() {
        bindUser();
    }
}
