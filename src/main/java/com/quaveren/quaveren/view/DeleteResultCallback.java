/*
 * Handles the server reply to a feed deletion: a BaseModel whose data is the string "true" counts
 * as success and shows a toast, and any other data shows a failure toast.
 */
package com.quaveren.quaveren.view;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

class DeleteResultCallback extends ApiCallback {

    final FeedNodeUserBar userBar;

    DeleteResultCallback(FeedNodeUserBar v) {
        userBar = v;
    }

    @Override
    public void onDownload(IModel iModel) {
        BaseModel res = (BaseModel) iModel;
        if (res.getData().equals("true")) {
            ToastUtil.show(R.string.delete_success);
            // The feed is marked invalid before the PageEvent with its id is posted on the default
            // EventBus, so a subscriber that reads the feed already sees the new status.
            userBar.feedCallback.getFeedInfo().setInvalidStatus(true);
            EventBus.getDefault().post(new Events.PageEvent(userBar.feedCallback.getFeedInfo().getId()));
        } else {
            ToastUtil.show(R.string.delete_failed);
        }
    }

}
