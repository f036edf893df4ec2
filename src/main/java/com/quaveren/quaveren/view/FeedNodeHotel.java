/*
 * Shows a hotel card with a logo, a name, a score line and a category tag, all taken from a JSON
 * subject string on the feed item. Each refreshContent call parses that string with fastjson into
 * a FeedHotelModel. An empty subject hides the card, and a non-empty one shows it before parsing.
 * The active flag, on by default, decides whether a tap opens the feed detail screen.
 * categoryName, categoryColor and categoryBackground map the hotel category to the tag's text,
 * color and frame.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.model.FeedHotelModel;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FeedNodeHotel extends LinearLayout implements OnClickListener, FeedNode {

    /**
     * When false, taps are ignored and no detail screen opens.
     */
    private boolean active = true;
    private ImageView logoImage;
    private TextView nameText, scoreText, scoreDescText, tagText;

    private DisplayImageOptions displayOptions = BitmapUtil.defaultDisplayOptions();

    private FeedInfoProvider feedInfoProvider;

    public FeedNodeHotel(Context context) {
        super(context);
        initViews();
    }

    public FeedNodeHotel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedNodeHotel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    @Override
    public void refreshContent() {
        bindHotel();
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider feedInfoProvider) {
        this.feedInfoProvider = feedInfoProvider;
    }

    @Override
    public void onClick(View v) {
        // This check is what guards openFeedDetail, which reads the provider and item without
        // checking them itself.
        if (feedInfoProvider == null || feedInfoProvider.getFeedInfo() == null) {
            return;
        }
        if (active) {
            openDetail();
        }
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_node_hotel, this, true);

        logoImage = (ImageView) findViewById(R.id.img_hotel_logo);
        nameText = (TextView) findViewById(R.id.tv_hotel_name);
        tagText = (TextView) findViewById(R.id.tv_hotel_tag);
        scoreText = (TextView) findViewById(R.id.tv_hotel_score);
        scoreDescText = (TextView) findViewById(R.id.tv_score_desc);

        setOnClickListener(this);
    }

    private void bindHotel() {
        if (feedInfoProvider == null) {
            return;
        }

        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if (feedItemInfo == null) {
            return;
        }

        String subjectJson = feedItemInfo.getSubject();
        if (TextUtils.isEmpty(subjectJson)) {
            setVisibility(GONE);
            return;
        }

        // Visibility is set again here because an earlier bind may have hidden the card.
        setVisibility(VISIBLE);
        try {
            FeedHotelModel feedHotelModel = JSON.parseObject(subjectJson, FeedHotelModel.class);

            ImageLoader.getInstance().displayImage(feedHotelModel.getLogo(), logoImage, displayOptions);

            nameText.setText(feedHotelModel.getName());

            FeedHotelModel.HotelScores hotelScores = feedHotelModel.getScores();
            // When there are no scores, the score views are left as they were.
            if (hotelScores != null) {
                // The average arrives as a string and is parsed by NumberParser. With %.1f, a
                // value of 4.56 shows as 4.6.
                double scoreNum = NumberParser.parseDoubleOrZero(hotelScores.getScoreAverage());
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(String.format("%.1f", scoreNum));
                // There are three cases. A score that is not an average gets the
                // current-experience label. An average with shares shows the share count. An
                // average with zero shares hides the number and shows the not-scored label.
                if (!hotelScores.isAverage()) {
                    scoreDescText.setText(getContext().getString(R.string.cur_experience_score));
                } else {
                    if (hotelScores.getShareCount() > 0) {
                        scoreDescText.setText(getContext().getString(R.string.experience_score_count, hotelScores.getShareCount()));
                    } else {
                        scoreText.setVisibility(View.GONE);
                        scoreDescText.setText(getContext().getString(R.string.not_score_yet));
                    }
                }
            }

            int hotelCategory = feedHotelModel.getCategory();
            String categoryText = categoryName(hotelCategory);
            // Categories outside 1 to 5 give empty text, which hides the tag. So the color and
            // frame lookups below only run for 1 to 5.
            if (TextUtils.isEmpty(categoryText)) {
                tagText.setVisibility(View.GONE);
            } else {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(categoryText);
                tagText.setTextColor(categoryColor(hotelCategory));
                tagText.setBackgroundResource(categoryBackground(hotelCategory));
            }
        } catch (Exception e) {
            // Any exception while parsing or binding is logged and goes no further. Views set
            // before the failure keep their new values, and the rest keep their old ones.
            AppLogger.errorWithThrowable("feed node hotel", e.getCause());
        }

    }

    /**
     * Returns an empty string for any category other than 1 to 5.
     */
    private String categoryName(int category) {
        String text = "";
        switch (category) {
            case 1:
                text = KeyboardUtil.getString(R.string.hotel_category_1);
                break;
            case 2:
                text = KeyboardUtil.getString(R.string.hotel_category_2);
                break;
            case 3:
                text = KeyboardUtil.getString(R.string.hotel_category_3);
                break;
            case 4:
                text = KeyboardUtil.getString(R.string.hotel_category_4);
                break;
            case 5:
                text = KeyboardUtil.getString(R.string.hotel_category_5);
                break;
        }
        return text;
    }

    /**
     * Category 1 gets its own color resource, and every other value falls to a shared default.
     */
    private int categoryColor(int category) {
        int color;
        switch (category) {
            case 1:
                color = getContext().getResources().getColor(R.color.M);
                break;
            default:
                color = getContext().getResources().getColor(R.color.I);
                break;
        }
        return color;
    }
    
    private int categoryBackground(int category) {
        // Transparent is the fallback for categories outside 1 to 5.
        int backgroundId = R.drawable.colordrawable_transparent;
        switch (category) {
            case 1:
                backgroundId = R.drawable.bg_hotel_category_1;
                break;
            case 2:
                backgroundId = R.drawable.bg_hotel_category_2;
                break;
            case 3:
                backgroundId = R.drawable.bg_hotel_category_3;
                break;
            case 4:
                backgroundId = R.drawable.bg_hotel_category_4;
                break;
            case 5:
                backgroundId = R.drawable.bg_hotel_category_5;
                break;
        }
        return backgroundId;
    }

    private void openDetail() {
        openFeedDetail();
    }

    private void openFeedDetail() {
        // This method is reached only through onClick, after the provider and the item were
        // checked.
        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        FeedDetailActivity.start(getContext(), feedItemInfo);
    }

}
