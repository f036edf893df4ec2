/*
 * Applies a page of topics to the topic list screen. After finishing the header and refreshing the
 * adapter, the page size decides whether pulling up for more stays on; if the adapter is still
 * empty after the page, the whole pull layout is hidden.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class TopicListCallback extends ApiCallback {
    private final TopicListActivity activity;

    TopicListCallback(TopicListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel iModel) {
        TopicListModel tmp = (TopicListModel)iModel;
        ArrayList<TopicListModel.TopicItemInfo> list = tmp.getDataResult().getItems();
        // State 2 of the pull layout empties the adapter first, so the page replaces existing
        // topics.
        if (activity.pullLayout.getCurState() == 2) {
            activity.adapter.clear();
        }
        activity.pullLayout.finishHeader(0);
        activity.adapter.addTopics(list);
        activity.adapter.notifyDataSetChanged();
        if (activity.adapter.getCount() > 0) {
            if (list != null && !list.isEmpty()) {
                // With 20 as the threshold, a page of 12 topics ends paging while 20 leaves
                // pull-up enabled for another request.
                if (list.size() < 20) {
                    activity.hasMore = false;
                    activity.pullLayout.setPullUpable(false);
                } else {
                    activity.pullLayout.setPullUpable(true);
                }
            } else {
                activity.hasMore = false;
                activity.pullLayout.setPullUpable(false);
            }
        } else {
            // Only an empty adapter hides the layout; hasMore is left unchanged in that case.
            activity.pullLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // The base handler runs first, then the header is finished with -1.
        super.onError(errorCode, errorMessage);
        activity.pullLayout.finishHeader(-1);
    }
}
