/*
 * Feed cell for a nearby-user item with two nodes and no bottom bar. The user bar reads the feed
 * item from this cell, while the content node reads it through a NearbyFeedInfoProvider that wraps
 * this cell. bindData refreshes both nodes, and refreshView clears both without checking the
 * initialized flag.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;

public class NearbyCKFeedCell extends FeedCell {

    private FeedNodeNeaybyUserBar userBar;
    private FeedNodeNearbyContent nearbyContentBar;

    public NearbyCKFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public NearbyCKFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NearbyCKFeedCell(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        userBar = new FeedNodeNeaybyUserBar(getContext());
        nearbyContentBar = new FeedNodeNearbyContent(getContext());

        userBar.setGetFeedInfoCallback(this);
        nearbyContentBar.setGetFeedInfoCallback(new NearbyFeedInfoProvider(this));

        addView(userBar);
        addView(nearbyContentBar);
    }

    @Override
    protected void bindData() {
        userBar.refreshContent();
        nearbyContentBar.refreshContent();
    }


    @Override
    public void refreshView() {
        // Unlike the other cells, this runs whether or not the cell is initialized, so both nodes
        // must already exist when it is called.
        userBar.clearContent();
        nearbyContentBar.clearContent();
    }

    /**
     * Every constructor runs this after the superclass constructor. It lays the cell out as a
     * vertical, horizontally centred column on a white background.
     */
    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
    }
}
