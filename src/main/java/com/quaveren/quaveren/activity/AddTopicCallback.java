/*
 * Applies a topic-list response to the add-topic screen: the downloaded items fill the hot-topic
 * adapter and its title is shown, then the common topics kept in AccountPrefs decide whether the
 * common-topic section appears. The callback writes straight into the activity's views and
 * adapters, so it works only with the activity whose fields it touches.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class AddTopicCallback extends ApiCallback {
    private final AddTopicActivity activity;

    AddTopicCallback(AddTopicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        TopicListModel tmp = (TopicListModel)iModel;
        ArrayList<TopicListModel.TopicItemInfo> list = tmp.getDataResult().getItems();
        activity.hotTopicsTitle.setVisibility(View.VISIBLE);
        activity.hotTopicAdapter.setTopics(list);
        activity.hotTopicAdapter.notifyDataSetChanged();

        ArrayList<TopicListModel.TopicItemInfo> commonTopics = AccountPrefs.getCommonTopics();
        // A null or empty stored list hides both the common-topic title and its list rather than
        // showing an empty section.
        if (commonTopics == null || commonTopics.isEmpty()) {
            activity.commonTopicsTitle.setVisibility(View.GONE);
            activity.commonTopicsList.setVisibility(View.GONE);
        } else {
            activity.commonTopicsTitle.setVisibility(View.VISIBLE);
            activity.commonTopicsList.setVisibility(View.VISIBLE);
            activity.commonTopicAdapter.setTopics(commonTopics);
            activity.commonTopicAdapter.notifyDataSetChanged();
        }
    }
}
