/*
 * Receives the elite-recommendation download and gives its item list to the feed fragment's
 * adapter; a null model or null data result leaves the adapter untouched.
 */
package com.quaveren.quaveren.fragment;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.EliteRecommendlistModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class EliteRecommendCallback extends ApiCallback {
    final MyFeedListFragment feedFragment;

    EliteRecommendCallback(MyFeedListFragment fragment) {
        super();
        this.feedFragment = fragment;
    }

    @Override
    public void onDownload(IModel model) {
        if(model != null) {
            if(((EliteRecommendlistModel)model).getDataResult() != null) {
                // The data result is read as a BaseArrayModel, and its whole item list goes to
                // setEliteRecommend.
                ArrayList items = ((BaseArrayModel)((EliteRecommendlistModel)model).getDataResult()).getItems();
                this.feedFragment.feedAdapter.setEliteRecommend(items);
            }
        }
    }
}
