/*
 * Receives the feed URL query reply, stores the URL in the option bar's recommentContent and then
 * opens the share dialog.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.QueryFeedUrlModel;
import com.quaveren.lib.server.model.IModel;

class QueryFeedUrlCallback extends ApiCallback {

    final GalleryOptionBar optionBar;

    QueryFeedUrlCallback(GalleryOptionBar v) {
        optionBar = v;
    }

    @Override
    public void onDownload(IModel iModel) {
        QueryFeedUrlModel res = (QueryFeedUrlModel) iModel;
        // The URL is stored before showShareDialog runs, so the dialog can read it.
        optionBar.recommentContent = res.getDataResult().getFeedurl();
        optionBar.showShareDialog();
    }

}
