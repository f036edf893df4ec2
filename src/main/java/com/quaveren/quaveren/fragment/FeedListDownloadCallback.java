/*
 * Applies a downloaded feed page to MyFeedListFragment by appending its items to the adapter,
 * switching the empty and load-more views, and setting hasMore and loading so the fragment knows
 * whether another page may be asked for. Success ends the pull in loadMoreHelper with 0 and an
 * error ends it with -1.
 */
package com.quaveren.quaveren.fragment;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.FeedListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class FeedListDownloadCallback extends ApiCallback {
    final MyFeedListFragment feedFragment;

    FeedListDownloadCallback(MyFeedListFragment fragment) {
        super();
        this.feedFragment = fragment;
    }

    @Override
    public void onDownload(IModel model) {
        // When the fragment is detached, not added or its activity is finishing, nothing runs, so
        // loading keeps its value and the pull is not finished.
        if(!(this.feedFragment.isDetached()) && (this.feedFragment.isAdded()) && !(this.feedFragment.activity.isFinishing())) {
            // State 2 means a refresh, so the old items are dropped first
            if(this.feedFragment.loadMoreHelper.getCurState() == 2) {
                this.feedFragment.feedAdapter.clearFeeds();
            }

            ArrayList items = ((BaseArrayModel)((FeedListModel)model).getDataResult()).getItems();
            this.feedFragment.feedAdapter.addFeedItems(items);
            // The count is taken after appending, so an empty page added to older items still
            // shows the list.
            if(this.feedFragment.feedAdapter.getCount() < 1) {
                this.feedFragment.loadMoreView.setVisibility(View.GONE);
                this.feedFragment.emptyView.setVisibility(View.VISIBLE);
                this.feedFragment.hasMore = false;
            }
            else {
                this.feedFragment.emptyView.setVisibility(View.GONE);
                // A page shorter than 40 items is the last one
                if(items.size() < 40) {
                    this.feedFragment.hasMore = false;
                    this.feedFragment.loadMoreView.setVisibility(View.GONE);
                }
                else {
                    this.feedFragment.hasMore = true;
                    this.feedFragment.loadMoreView.setVisibility(View.VISIBLE);
                }
            }

            this.feedFragment.loadMoreHelper.finishPulling(0);
            this.feedFragment.loading = false;
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error also stops further paging.
        this.feedFragment.hasMore = false;
        this.feedFragment.loadMoreHelper.finishPulling(-1);
        this.feedFragment.loading = false;
    }
}
