/*
 * Turns each mention-feed page into adapter contents and paging state on AtMeFeedActivity. The
 * refresh, load-more and scroll listeners all call loadAtMeFeed, and every reply lands here. This
 * callback decides whether the list or the empty view shows, and sets hasMore and the loading
 * footer that the scroll listener checks before it asks for the next page.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MessageAtMeModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class AtMeFeedCallback extends ApiCallback {
    final AtMeFeedActivity activity;

    AtMeFeedCallback(AtMeFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        MessageAtMeModel resp = (MessageAtMeModel) model;
        BaseArrayModel array = (BaseArrayModel) resp.getDataResult();
        ArrayList list = array.getItems();
        // When the pull layout reports state 2, the adapter is emptied first, so this page
        // replaces the old items instead of being appended.
        if (activity.pullLayout.getCurState() == 2) {
            activity.adapter.clearItems();
        }
        // The header is finished with 0 here and with -1 in onError.
        activity.pullLayout.finishHeader(0);
        activity.adapter.addItems(list);
        activity.adapter.notifyDataSetChanged();
        // The test uses the adapter's total, not this page. An empty follow-up page after earlier
        // items therefore keeps the list visible and takes the short-page branch.
        if (activity.adapter.getCount() < 1) {
            activity.hasMore = false;
            activity.pullLayout.setVisibility(View.GONE);
            activity.noResultView.setVisibility(View.VISIBLE);
        } else {
            activity.pullLayout.setVisibility(View.VISIBLE);
            activity.noResultView.setVisibility(View.GONE);
            // A full page of 30 means there may be more; a short page ends paging.
            if (list.size() >= 30) {
                activity.hasMore = true;
                if (activity.listView.getFooterViewsCount() < 1) {
                    activity.listView.addFooterView(activity.loadingView);
                }
            } else {
                activity.hasMore = false;
                // The footer is only removed if present. The refresh listener adds it back before
                // the next first-page load.
                if (activity.listView.getFooterViewsCount() > 0) {
                    activity.listView.removeFooterView(activity.loadingView);
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        activity.pullLayout.finishHeader(-1);
    }
}
