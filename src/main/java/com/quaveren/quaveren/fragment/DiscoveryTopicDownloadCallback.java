/*
 * Puts a downloaded topic list into the discovery fragment's topic adapter, replacing what it held
 * before.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

class DiscoveryTopicDownloadCallback extends ApiCallback {
    final DiscoveryFragment fragment;

    DiscoveryTopicDownloadCallback(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    public void onDownload(IModel iModel) {
        // Skips the update when the fragment has left its activity or the activity is finishing.
        if (!fragment.isDetached() && fragment.isAdded() && !fragment.activity.isFinishing()) {
            fragment.topicAdapter.setTopics(((BaseArrayModel) ((TopicListModel) iModel).getDataResult()).getItems());
        }
    }
}
