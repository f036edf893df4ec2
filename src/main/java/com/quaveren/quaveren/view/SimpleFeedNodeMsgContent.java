package com.quaveren.quaveren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quaveren.quaveren.model.FeedListModel;

/**
 * 为<code>SimpleFeedCell</code>而定义的<code>FeedNodeMsgContent</code>：
 * 在{@link FeedNodeMsgContent}基础上，隐藏一起出行标签和Feed卡片发布时间，其他的正常显示.
 */
public class SimpleFeedNodeMsgContent extends FeedNodeMsgContent {

    public SimpleFeedNodeMsgContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleFeedNodeMsgContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleFeedNodeMsgContent(Context context) {
        super(context);
    }

    /**
     * FeedNodeMsgContent of this version shows neither the travel tag nor the time, so there is
     * nothing to hide. With no callback or no feed item, the content keeps its earlier state.
     */
    @Override
    public void refreshContent() {
        FeedListModel.FeedItemInfo feedInfo;
        // The assignment inside the condition calls getFeedInfo only once.
        if (feedCallback != null && (feedInfo = feedCallback.getFeedInfo()) != null) {
            super.refreshContent();
        }
    }

}
