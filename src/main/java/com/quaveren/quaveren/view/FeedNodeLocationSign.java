/*
 * Shows a location sign-in entry as one line of text taken from the feed item's content, in a
 * white horizontal row. The text comes from the FeedInfoProvider. A tap on the row opens the feed
 * detail screen for the provider's current item.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.model.FeedListModel.FeedItemInfo;
import com.quaveren.quaveren.util.DisplayUtils;

public class FeedNodeLocationSign extends LinearLayout implements OnClickListener, FeedNode {

    private TextView signText;

    private FeedInfoProvider feedInfoProvider;

    public FeedNodeLocationSign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public FeedNodeLocationSign(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedNodeLocationSign(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onClick(View v) {
        openFeedDetail();
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider feedInfoProvider) {
        this.feedInfoProvider = feedInfoProvider;
    }

    @Override
    public void refreshContent() {
        // With no provider or no item, the text keeps its last value. clearView is how it gets
        // blanked.
        if (this.feedInfoProvider == null) {
            return;
        }

        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        if (feedItemInfo == null) {
            return;
        }

        signText.setText(feedItemInfo.getContent());
    }
    
    public void clearView() {
        signText.setText("");
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int padding_hor = getResources().getDimensionPixelSize(R.dimen.feed_hor_padding);
        // Side padding comes from the shared feed dimension. The top and bottom padding is a fixed
        // 22dp, converted to pixels.
        setPadding(padding_hor, DisplayUtils.dpToPx(22), padding_hor, DisplayUtils.dpToPx(22));

        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_pathsign, this, true);
        // The row itself is the click target, so taps on the padding also open the detail screen.
        setOnClickListener(this);
        signText = (TextView) findViewById(R.id.tv_sign_info);

    }

    private void openFeedDetail() {
        // Passes the whole item, not an id, to the detail screen.
        FeedItemInfo feedItemInfo = feedInfoProvider.getFeedInfo();
        FeedDetailActivity.start(getContext(), feedItemInfo);
    }
}
