/*
 * Stores the downloaded topic on the topic detail activity, then calls bindTopic; topicInfo is
 * assigned first so the binding sees the new topic. Errors go to the inherited ApiCallback
 * handling.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.TopicItemModel;
import com.quaveren.lib.server.model.IModel;

class TopicDetailCallback extends ApiCallback {
    private final TopicDetailActivity activity;

    TopicDetailCallback(TopicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        TopicItemModel tmp = (TopicItemModel)iModel;
        activity.topicInfo = tmp.getDataResult();
        activity.bindTopic();
    }
}
