/*
 * Click handler that opens TopicDetailActivity for the topic captured at construction, using the
 * feed detail header's context. It does not read the clicked view.
 */
package com.quaveren.quaveren.view;

import android.view.View;

import com.quaveren.quaveren.activity.TopicDetailActivity;
import com.quaveren.quaveren.model.TopicListModel;

class FeedTopicClickListener implements View.OnClickListener
{
    final FeedDetailHeader header;
    
    final TopicListModel.TopicItemInfo topicInfo;
    
    FeedTopicClickListener(FeedDetailHeader header, TopicListModel.TopicItemInfo topicInfo)
    {
        this.header = header;
        this.topicInfo = topicInfo;
    }

    @Override
    public void onClick(View v)
    {
        TopicDetailActivity.start(header.getContext(), topicInfo);
    }
}
