/*
 * Shows the header bar of a feed card: the author's avatar, a name that prefers a locally saved
 * remark over the nickname, group or special icons, and a line with the time, place and distance.
 * A delete icon or a follow button appears depending on the mode set by setType. The bar reads its
 * data from a FeedInfoProvider, and refreshContent runs bindData, which ends by calling
 * updateRelationship. Clicks go to an external listener when one is set; otherwise they are
 * handled by child id. The avatar opens the user page, the info area opens a menu or the feed
 * detail, and the delete icon opens a confirm menu. reset clears the listener and sets the mode
 * back to 1, so a reused instance needs setType and setOnClickListener applied again.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AccountSpecialIcon;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.util.TimeFormatter;
import com.quaveren.quaveren.location.DistanceUtils;
import com.quaveren.quaveren.location.LocationTracker;
import com.quaveren.lib.server.request.ServerRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeedNodeUserBar extends LinearLayout implements View.OnClickListener, RelationshipButton.RelationshipChangeListener, FeedNode {
    private LinearLayout userInfoContainer;
    private LinearLayout usernameContainer;

    private ImageView avatarView;
    private TextView otherInfoView;
    private TextView nameView;
    private ImageView deleteView;

    private RelationshipButton relationshipButton;

    FeedInfoProvider feedCallback;

    /**
     * Stored by the overridden setOnClickListener rather than registered on this view. It
     * therefore receives only clicks from the avatar, info container and delete icon wired in
     * initViews, and v is that child.
     */
    private View.OnClickListener clickListener;
    /**
     * Mode set by setType. It decides which of the delete icon and follow button
     * updateRelationship shows, and what a tap on the info container does. It starts at 1, and
     * reset restores 1.
     */
    private int type = 1;
    /**
     * The most recent delete request. deleteFeed passes it to ServerRequest.cancelRequest before
     * creating a new one.
     */
    private ServerRequest request;

    private RelationshipButton.RelationshipChangeListener relationshipListener;

    public FeedNodeUserBar(Context context) {
        super(context);
        initViews();
    }

    public FeedNodeUserBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedNodeUserBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            switch (v.getId()) {
                case R.id.img_user_avator:
                    openUserPage();
                    break;
                case R.id.linear_userinfo_container:
                    // Mode 3 opens the comment menu. Every other mode opens the feed detail, and
                    // mode 4 opens the child item instead.
                    if (type == 3) {
                        showMoreMenu();
                    } else {
                        openFeedDetail();
                    }
                    break;
                case R.id.img_delete:
                    showDeleteMenu();
                    break;
            }
        }
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider callback) {
        feedCallback = callback;
    }

    @Override
    public void refreshContent() {
        bindData();
    }

    /**
     * Child 0 of usernameContainer stays; the later children are the icons added by bindData. Both
     * buttons are hidden here, and updateRelationship shows them again on the next bind.
     */
    public void reset() {
        avatarView.setImageResource(R.drawable.default_user_icon);
        nameView.setText(getContext().getString(R.string.unkown_name));
        if (usernameContainer.getChildCount() > 1) {
            for (int i = usernameContainer.getChildCount() - 1; i > 0; i--) {
                usernameContainer.removeViewAt(i);
            }
        }

        otherInfoView.setText("");

        deleteView.setVisibility(GONE);
        relationshipButton.setVisibility(GONE);

        clickListener = null;
        type = 1;
    }

    @Override
    public void onRelationshipChanged(AttendStatus oldStatus, AttendStatus newStatus) {
        // This chain has no null checks, so the provider, its feed and that feed's user must all
        // be set whenever the button can fire. Writing the new value into the model means a later
        // bind passes the new ship to bindUser.
        feedCallback.getFeedInfo().getUserInfo().setShip(newStatus.getValue());

        if (relationshipListener != null) {
            relationshipListener.onRelationshipChanged(oldStatus, newStatus);
        }
    }


    public void setType(int type) {
        this.type = type;
    }

    public void setOnRelationshipChangedListener(RelationshipButton.RelationshipChangeListener listener) {
        relationshipListener = listener;
    }

    private void updateRelationship() {
        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedInfo = feedCallback.getFeedInfo();

            if (feedInfo != null) {
                AccountInfo accountInfo = feedInfo.getUserInfo();
                if (accountInfo != null) {
                    // Hides the follow button for the user's own posts. Modes 0 to 4 each set the
                    // button again below, so this line only decides the result for other mode
                    // values.
                    if (accountInfo.getUid().equals(AccountManager.getInstance().getAccountInfo().getUid())) {
                        relationshipButton.setVisibility(GONE);
                    }

                    // Mode 1 shows the delete icon only on the user's own feed and never shows the
                    // follow button. Mode 2 never shows the delete icon and shows the follow
                    // button only for other users. Modes 0, 3 and 4 hide both.
                    switch (type) {
                        case 1:
                            if (AccountManager.getInstance().getAccountInfo().getUid().equals(feedCallback.getFeedInfo().getUserInfo().getUid())) {
                                deleteView.setVisibility(View.VISIBLE);
                            } else {
                                deleteView.setVisibility(GONE);
                            }
                            relationshipButton.setVisibility(GONE);
                            break;

                        case 2:
                            deleteView.setVisibility(View.GONE);

                            String selfUid = AccountManager.getInstance().getAccountInfo().getUid();
                            AccountInfo user = feedCallback.getFeedInfo().getUserInfo();
                            String uid = user.getUid();

                            if (selfUid.equals(uid)) {
                                relationshipButton.setVisibility(GONE);
                            } else {
                                relationshipButton.setVisibility(View.VISIBLE);

                                // The button gets the author's uid and the current ship value, and
                                // reports changes back through onRelationshipChanged.
                                relationshipButton.bindUser(uid, user.getShip());
                            }
                            break;

                        case 0:
                        case 3:
                        case 4:
                            deleteView.setVisibility(View.GONE);
                            relationshipButton.setVisibility(GONE);
                            break;
                    }
                }
            }
        }
    }

    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(HORIZONTAL);

        int horPadding = getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
        int verPadding = getResources().getDimensionPixelSize(R.dimen.feed_ver_padding);
        // Vertical padding is applied only at the top.
        setPadding(horPadding, verPadding, horPadding, 0);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(getContext());

        inflater.inflate(R.layout.view_feed_userinfo_bar, this, true);

        avatarView = (ImageView) findViewById(R.id.img_user_avator);
        userInfoContainer = (LinearLayout) findViewById(R.id.linear_userinfo_container);
        usernameContainer = (LinearLayout) findViewById(R.id.linear_username_container);
        otherInfoView = (TextView) findViewById(R.id.tv_other_info);
        deleteView = (ImageView) findViewById(R.id.img_delete);
        nameView = (TextView) findViewById(R.id.tv_username);
        relationshipButton = (RelationshipButton) findViewById(R.id.btn_relationship);

        // The button reports to this bar first; onRelationshipChanged updates the model and then
        // forwards the change to relationshipListener.
        relationshipButton.setOnRelationshipChangedListener(this);

        avatarView.setOnClickListener(this);
        userInfoContainer.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    private void bindData() {
        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();

            if (feedItemInfo != null) {
                AccountInfo userInfo = feedItemInfo.getUserInfo();

                if (userInfo != null) {
                    // The avatar loads only when a URL exists; otherwise the earlier image stays.
                    // default_user_icon is passed as both drawable arguments.
                    if (userInfo.getExtralInfo() != null && userInfo.getExtralInfo().getAvatar() != null) {
                        ImageLoader.getInstance().displayImage(userInfo.getExtralInfo().getAvatar(), avatarView,
                                BitmapUtil.createDisplayOptions(R.drawable.default_user_icon, R.drawable.default_user_icon));
                    }

                    String remark = AccountPrefs.getRemark(userInfo.getUid());

                    nameView.setText(TextUtils.isEmpty(remark) ? userInfo.getNickname() : remark);
                    // getSwitches() is dereferenced without a null check. When the no-location
                    // switch is on, only the time is shown. Otherwise the line is the time, then
                    // three spaces and the place name if there is one, then a space and the
                    // formatDistance result, which may be empty.
                    if (userInfo.getSwitches().isNoLocation()) {
                        otherInfoView.setText(formatTime(feedItemInfo.getCreateTime()));
                    } else {
                        otherInfoView.setText(formatTime(feedItemInfo.getCreateTime()) + (TextUtils.isEmpty(feedItemInfo.getPoiInfo()) ? "" : "   " + feedItemInfo.getPoiInfo()) + " " + formatDistance(feedItemInfo.getPoi()));
                    }

                    ArrayList<AccountInfo.CardInfo> groups = userInfo.getGoupIconList();
                    final int dip17 = DisplayUtils.dpToPx(17);
                    LayoutParams params = new LayoutParams(dip17, dip17);
                    // Removes the icons from an earlier bind; child 0 is kept.
                    for (int i = usernameContainer.getChildCount() - 1; i > 0; i--) {
                        usernameContainer.removeViewAt(i);
                    }
                    params.setMargins(DisplayUtils.dpToPx(8), 0, 0, 0);
                    // Group icons take precedence. The special-type icon is added only when there
                    // are no groups, and nothing is added when AccountSpecialIcon.parser returns
                    // null. Every icon shares one 17dp square LayoutParams with an 8dp left
                    // margin.
                    if (groups != null && groups.size() > 0) {
                        for (AccountInfo.CardInfo cardInfo : groups) {
                            ImageView iv = new ImageView(getContext());
                            ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), iv,
                                    BitmapUtil.createDisplayOptions(R.drawable.colordrawable_J, R.drawable.colordrawable_J));

                            usernameContainer.addView(iv, params);
                        }
                    } else {
                        AccountSpecialIcon specialIcon = AccountSpecialIcon.parser(userInfo.getSpecial_type());
                        if (specialIcon != null) {
                            ImageView iv = new ImageView(getContext());

                            iv.setImageResource(specialIcon.getIconRes());
                            usernameContainer.addView(iv, params);
                        }
                    }

                    // Runs last, so the delete icon and follow button match the current mode after
                    // each rebind.
                    updateRelationship();
                }
            }
        }
    }

    private String formatTime(long time) {
        // The timestamp is passed to TimeFormatter as its decimal string.
        return TimeFormatter.formatRelativeTime(time + "");
    }

    /**
     * Expects "latitude,longitude" and returns an empty string for empty input, a count of parts
     * other than two, a coordinate that is not positive, or no known current location. A distance
     * under 1000 m is shown as whole meters, truncated, so 999.9 gives 999. From 1000 m up it is
     * shown in km as a double, so 1500 m gives 1.5.
     */
    private String formatDistance(final String poiInfo) {
        String distance = "";
        if (TextUtils.isEmpty(poiInfo)) {
            distance = "";
        } else {
            String[] geo = poiInfo.split(",");
            if (geo.length != 2) {
                distance = "";
            } else {
                double latitude = NumberParser.parseDoubleOrZero(geo[0]);
                double longitude = NumberParser.parseDoubleOrZero(geo[1]);

                // A coordinate that fails to parse becomes 0 and is rejected here.
                if (latitude <= 0 || longitude <= 0) {
                    distance = "";
                } else {
                    Location location = LocationTracker.getInstance().getLocation();
                    if (location == null) {
                        distance = "";
                    } else {
                        // Both points are passed with longitude first, then latitude.
                        double distanceMeters = DistanceUtils.calculateDistance(longitude, latitude, location.getLongitude(), location.getLatitude());

                        if (distanceMeters < 1000) {
                            distance = getContext().getString(R.string.distance_format_m, (int) distanceMeters);
                        } else {
                            distance = getContext().getString(R.string.distance_format_km, distanceMeters / 1000.0);
                        }
                    }
                }
            }
        }

        return distance;
    }

    private void openUserPage() {
        // Does nothing when the host context is already an OtherUserPageAcivity.
        if (!(getContext() instanceof OtherUserPageAcivity)) {
            if (feedCallback != null) {
                FeedListModel.FeedItemInfo feedInfo = feedCallback.getFeedInfo();

                if (feedInfo != null) {
                    OtherUserPageAcivity.start(getContext(), feedInfo.getUid());
                }
            }
        }
    }

    private void openFeedDetail() {
        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedInfo = feedCallback.getFeedInfo();

            if (feedInfo != null) {
                // Mode 4 opens the child item, and returns without opening anything when there is
                // no child.
                if (type == 4) {
                    feedInfo = feedInfo.getChildFeedItemInfo();

                    if (feedInfo == null) {
                        return;
                    }
                }

                FeedDetailActivity.start(getContext(), feedInfo);
            }
        }
    }

    /**
     * Shows a one-item menu; DeleteMenuListener is handed this bar.
     */
    private void showDeleteMenu() {
        if (feedCallback != null && feedCallback.getFeedInfo() != null) {
            BottomMenuDialog.showMenu(getContext(), new String[]{getContext().getString(R.string.delete)},
                    new DeleteMenuListener(this));
        }
    }

    /**
     * Package-private. It dereferences the provider and its feed without checks, so both must be
     * set before it is called. The server's reply is handled by DeleteResultCallback, which holds
     * this bar.
     */
    final void deleteFeed() {
        ServerRequest.cancelRequest(request);

        String feedId = feedCallback.getFeedInfo().getId();

        // String.format fills the %s in the URL returned by buildUrl with the feed id.
        request = new ServerRequest(getContext(), String.format(ApiUrls.buildUrl("/api/feed/delete/%s"), feedId), new BaseModel());
        request.setCallback(new DeleteResultCallback(this));

        request.execute();
    }

    /**
     * Acts only when the feed has a child item, and dereferences the feed's user without a check.
     * When the feed's author is the current user, the menu is commentmefeed_my_menu. Otherwise,
     * when the child's author matches the current user ignoring case, it is
     * commentmefeed_others_menu. In every other case it is commentfeed_other_menu.
     */
    private void showMoreMenu() {
        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedInfo = feedCallback.getFeedInfo();

            if (feedInfo != null && null != feedInfo.getChildFeedItemInfo()) {
                String menuItems[];
                String uid = AccountManager.getInstance().getAccountInfo().getUid();

                if (uid.equals(feedInfo.getUserInfo().getUid())) {
                    menuItems = getResources().getStringArray(R.array.commentmefeed_my_menu);
                } else if ((feedInfo.getChildFeedItemInfo() != null && feedInfo.getChildFeedItemInfo().getUserInfo() != null)
                        && uid.equalsIgnoreCase(feedInfo.getChildFeedItemInfo().getUserInfo().getUid())) {
                    menuItems = getResources().getStringArray(R.array.commentmefeed_others_menu);
                } else {
                    menuItems = getResources().getStringArray(R.array.commentfeed_other_menu);
                }

                BottomMenuDialog.showMenu(getContext(), menuItems, new CommentMenuListener(this, feedInfo));
            }
        }
    }

}
