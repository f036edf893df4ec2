/*
 * Feed cell for a location sign-in item, built from a user bar, a location sign node and a bottom
 * bar. Each node reads the feed item from this cell itself. initViews adds the nodes in that
 * order, bindData refreshes each of them, and refreshView resets them only once the cell is
 * initialized.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

public class LocationSignFeedCell extends FeedCell{

    private FeedNodeUserBar userBar;
    private FeedNodeLocationSign locationSignBar;
    private FeedNodeBottomBar bottomBar;

    public LocationSignFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LocationSignFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationSignFeedCell(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        userBar = new FeedNodeUserBar(getContext());
        locationSignBar = new FeedNodeLocationSign(getContext());
        bottomBar = new FeedNodeBottomBar(getContext());

        userBar.setGetFeedInfoCallback(this);
        locationSignBar.setGetFeedInfoCallback(this);
        bottomBar.setGetFeedInfoCallback(this);

        addView(userBar);
        addView(locationSignBar);
        addView(bottomBar);
    }

    @Override
    protected void bindData() {
        userBar.refreshContent();
        locationSignBar.refreshContent();
        bottomBar.refreshContent();
        // Applied after the bottom bar has refreshed its content, and set to false on every bind
        // for this cell type.
        bottomBar.setHasPraiseListPaddingTop(false);
    }


    @Override
    public void refreshView() {
        // Before initialization the nodes are still null, so the check keeps refreshView from
        // touching them.
        if(initialized){
            userBar.reset();
            locationSignBar.clearView();
            bottomBar.refresh();
        }
    }
}
