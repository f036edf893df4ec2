/*
 * Renders one shared feed item as a horizontal row: a main image, the author's name with small
 * badge icons, and a short text abstract. The data comes from a FeedInfoProvider set through
 * setGetFeedInfoCallback. refreshContent pulls the current item and binds it, and hides the whole
 * row when there is no provider or no item. A tap on the row or on the abstract opens a detail
 * screen: article detail for feed type 1 and feed detail for any other type. setActive(false)
 * turns this off. reset puts back the placeholders so one instance can be rebound to another item.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.ArticleDetailActivity;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.article.FeedContentParser;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FeedNodeShare extends LinearLayout implements View.OnClickListener, FeedNode {
    private LinearLayout userInfoContainer;

    private ImageView avatarView;
    private TextView nameView;
    private FeedMsgTextView abstractView;

    private FeedInfoProvider feedCallback;

    /**
     * Used only for the main image in bindData; the badge icons load without display options.
     */
    private DisplayImageOptions imageOptions = BitmapUtil.defaultDisplayOptions();

    /**
     * Changed only by setActive. While false, taps still reach onClick but open nothing.
     */
    private boolean clickEnabled = true;

    public FeedNodeShare(Context context) {
        super(context);
        initViews();
    }

    public FeedNodeShare(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedNodeShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (clickEnabled) {
            openDetail();
        }
    }

    @Override
    public void refreshContent() {
        bindData();
    }

    /**
     * Child 0 of userInfoContainer is never removed because the loop stops at i > 0. Every later
     * child is a badge added by bindData, and all of them are stripped.
     */
    public void reset() {
        avatarView.setImageResource(R.drawable.colordrawable_transparent);
        nameView.setText(getContext().getString(R.string.unkown_name));
        if (userInfoContainer.getChildCount() > 1) {
            for (int i = userInfoContainer.getChildCount() - 1; i > 0; i--) {
                userInfoContainer.removeViewAt(i);
            }
        }

        abstractView.setText("");
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider callback) {
        feedCallback = callback;
    }

    public void setActive(boolean active) {
        clickEnabled = active;
    }

    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(HORIZONTAL);

        int horPadding = getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
        int verPadding = getResources().getDimensionPixelSize(R.dimen.feed_ver_padding);
        // Horizontal padding on both sides, but vertical padding only at the bottom.
        setPadding(horPadding, 0, horPadding, verPadding);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below search inside it.
        inflater.inflate(R.layout.view_feed_retransmission_info, this, true);

        setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.img_feed_headimg);
        nameView = (TextView) findViewById(R.id.tv_username);
        userInfoContainer = (LinearLayout) findViewById(R.id.linear_userinfo_container);
        abstractView = (FeedMsgTextView) findViewById(R.id.tv_feed_abstract);

        // Taps on the abstract text go to the same onClick, so they obey clickEnabled like taps on
        // the row.
        abstractView.setOnClickListener(this);
    }

    /**
     * Does nothing when the provider or its item is missing. Feed type 1 passes only the item id,
     * while every other feed type passes the whole item object.
     */
    private void openDetail() {
        if (feedCallback != null) {
            FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();

            if (feedItemInfo != null) {
                if (feedItemInfo.getFeedType() == 1) {
                    ArticleDetailActivity.start(getContext(), feedItemInfo.getId());
                } else {
                    FeedDetailActivity.start(getContext(), feedItemInfo);
                }
            }
        }
    }

    private void bindData() {
        if (feedCallback == null) {
            setVisibility(View.GONE);
        } else {
            FeedListModel.FeedItemInfo feedItemInfo = feedCallback.getFeedInfo();

            if (feedItemInfo == null) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);

                // Stays empty when no branch below finds a URL, and is then passed to displayImage
                // unchanged.
                String imageUrl = "";

                int type = feedItemInfo.getType();
                // Types 1 to 3 show the first thumbnail; with none, they fall back to the author's
                // avatar when the user and extra info are present. For other types, feed type 1
                // uses the cover, and anything else uses the avatar under the same condition.
                if (type == 1 || type == 2 || type == 3) {
                    ArrayList<String> thumbnails = feedItemInfo.getThumbnails();
                    if (thumbnails != null && !thumbnails.isEmpty()) {
                        imageUrl = thumbnails.get(0);
                    } else if (feedItemInfo.getUserInfo() != null && feedItemInfo.getUserInfo().getExtralInfo() != null) {
                        imageUrl = feedItemInfo.getUserInfo().getExtralInfo().getAvatar();
                    }
                } else {
                    if (feedItemInfo.getFeedType() == 1) {
                        imageUrl = feedItemInfo.getCover();
                    } else {
                        if (feedItemInfo.getUserInfo() != null && feedItemInfo.getUserInfo().getExtralInfo() != null) {
                            imageUrl = feedItemInfo.getUserInfo().getExtralInfo().getAvatar();
                        }
                    }
                }

                // Despite its name, avatarView may receive a thumbnail, a cover or an avatar here,
                // depending on the branch above.
                ImageLoader.getInstance().displayImage(imageUrl, avatarView, imageOptions);

                // When userInfo is null, the name and badges from the previous bind stay in place
                // unless reset ran first.
                AccountInfo userInfo = feedItemInfo.getUserInfo();
                if (userInfo != null) {
                    nameView.setText(userInfo.getNickname());

                    // Clears the badges from an earlier bind before adding new ones, so a rebound
                    // view does not pile up icons.
                    for (int i = userInfoContainer.getChildCount() - 1; i > 0; i--) {
                        userInfoContainer.removeViewAt(i);
                    }

                    ArrayList<AccountInfo.CardInfo> groups = userInfo.getGoupIconList();
                    if (groups != null && groups.size() > 0) {
                        // Each badge is a 12dp square with a 4dp left margin. One LayoutParams
                        // instance is passed to addView for every icon.
                        int dip12 = DisplayUtils.dpToPx(12);
                        LayoutParams params = new LayoutParams(dip12, dip12);
                        params.setMargins(DisplayUtils.dpToPx(4), 0, 0, 0);
                        for (AccountInfo.CardInfo cardInfo : groups) {
                            ImageView iv = new ImageView(getContext());
                            ImageLoader.getInstance().displayImage(cardInfo.getLogoUrl(), iv);
                            userInfoContainer.addView(iv, params);
                        }
                    }
                }

                if (feedItemInfo.getFeedType() == 1) {
                    abstractView.setText(feedItemInfo.getDesc());
                } else {
                    // Any other feed type runs its content through FeedContentParser. toString
                    // then drops the spans from the result, so the abstract shows only plain text.
                    FeedContentParser parser = new FeedContentParser(getContext());
                    SpannableStringBuilder content = parser.parse(feedItemInfo.getContent());

                    abstractView.setText(content.toString());
                }
            }
        }
    }
}
