/*
 * Handles one page of the praise-me feed. A pull-down refresh replaces the list, and any other
 * load appends to it. It then switches between the list and the empty view and decides from the
 * page size whether more pages can load. The hasMore flag and the loading footer it sets are read
 * by the scroll and pull-up listeners that request the next page.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MessagePraisemeModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class PraiseMeFeedCallback extends ApiCallback{
	final PraiseMeFeedActivity activity;
	PraiseMeFeedCallback(PraiseMeFeedActivity activity){
		this.activity =activity;
	}
	
    @Override
    public void onDownload(IModel model) {
        MessagePraisemeModel messageModel = (MessagePraisemeModel) model;

        BaseArrayModel result = (BaseArrayModel) messageModel
                .getDataResult();
        ArrayList list = result.getItems();

        // When the pull layout reports state 2, the old feeds are cleared before the new page is
        // added; otherwise the page is appended.
        if (activity.pullLayout.getCurState() == 2) {
            activity.adapter.clearFeeds();
        }
        // The header is finished with 0 here, and with -1 in onError.
        activity.pullLayout.finishHeader(0);
        activity.adapter.addFeedItems(list);
        activity.adapter.notifyDataSetChanged();

        // The empty view depends on the whole adapter, not just this page. An empty page after
        // earlier pages keeps the list visible.
        if (activity.adapter.getCount() < 1) {
            activity.hasMore = false;
            activity.pullLayout.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);

        } else {
            activity.pullLayout.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);

            // Counts the page, not the whole list, e.g. a page of 30 items keeps hasMore true and
            // 29 turns it off.
            if (list != null && list.size() >= 30) {
                activity.hasMore = true;

                // The footer is added only if none is present, so repeated full pages do not stack
                // loading footers.
                if (activity.listView.getFooterViewsCount() < 1) {
                    activity.listView.addFooterView(activity.loadingView);
                }
            } else {
                activity.hasMore = false;
                if (activity.listView.getFooterViewsCount() > 0) {
                    activity.listView.removeFooterView(activity.loadingView);
                }
            }
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // After the base error handling, the header is finished with -1 and the list is left as it
        // was.
        super.onError(errorCode, msg);

        activity.pullLayout.finishHeader(-1);
    }
}
