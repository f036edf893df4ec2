/*
 * Feed cell for a membership item, built from a user bar, a membership node and a bottom bar. Each
 * node reads the feed item from this cell itself. initViews adds the nodes in that order, bindData
 * refreshes each of them, and refreshView clears them only once the cell is initialized.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;

public class MembershipFeedCell extends FeedCell {

    private FeedNodeUserBar userBar;
    private FeedNodeMembership membershipBar;
    private FeedNodeBottomBar bottomBar;

    public MembershipFeedCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MembershipFeedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MembershipFeedCell(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        userBar = new FeedNodeUserBar(getContext());
        membershipBar = new FeedNodeMembership(getContext());
        bottomBar = new FeedNodeBottomBar(getContext());

        userBar.setGetFeedInfoCallback(this);
        membershipBar.setGetFeedInfoCallback(this);
        bottomBar.setGetFeedInfoCallback(this);

        addView(userBar);
        addView(membershipBar);
        addView(bottomBar);
    }

    @Override
    protected void bindData() {
        userBar.refreshContent();
        membershipBar.refreshContent();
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
            membershipBar.clearContent();
            bottomBar.refresh();
        }
    }
}
