/*
 * Bottom section of a feed item: a praise list stacked above a fixed-height option bar. The option
 * bar holds a reference to the praise list. One FeedInfoProvider is handed to both children, and
 * refreshContent reloads both only when that provider returns an item. refresh resets both
 * children's praise state without reloading them.
 */
package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaveren.quaveren.R;

/**
 * feed 内容底部功能模块<br/>
 */
public class FeedNodeBottomBar extends LinearLayout implements FeedNode{

    private FeedNodePraiseList praiseList;
    private FeedNodeOptionBar optionBar;
    private FeedInfoProvider feedInfoCallback;

    public FeedNodeBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FeedNodeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedNodeBottomBar(Context context) {
        super(context);
        init();
    }

    public void setHasPraiseListPaddingTop(boolean hasPaddingTop){
        if(hasPaddingTop){
            praiseList.setHasPaddingTop(true);
        }else{
            praiseList.setHasPaddingTop(false);
        }
    }

    @Override
    public void setGetFeedInfoCallback(FeedInfoProvider feedInfoCallback) {
        // The same provider goes to both children so they read one shared item; set it before
        // refreshContent.
        this.feedInfoCallback = feedInfoCallback;
        praiseList.setGetFeedInfoCallback(this.feedInfoCallback);
        optionBar.setGetFeedInfoCallback(this.feedInfoCallback);
    }

    @Override
    public void refreshContent() {
        loadIfReady();
    }

    /**
     * Clears praise state in both children; nothing is reloaded until refreshContent.
     */
    public void refresh(){
        praiseList.reset();
        optionBar.resetPraiseView();
    }

    private void init(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        praiseList = new FeedNodePraiseList(getContext());
        optionBar = new FeedNodeOptionBar(getContext());
        // Gives the option bar access to the praise list, which it is stacked below.
        optionBar.setPraiseListView(praiseList);
        addView(praiseList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(optionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.feed_item_option_height)));
    }

    private void loadIfReady(){
        // Skips loading when there is no provider or no item yet, leaving both children unchanged.
        if(feedInfoCallback != null && feedInfoCallback.getFeedInfo() != null){
            praiseList.refreshContent();
            optionBar.refreshContent();
        }
    }
}
