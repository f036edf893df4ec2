package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.model.NotificationModel;

/**
 * A tap on a notice's picture opens the feed the notice's key names.
 */
class PicClickListener implements View.OnClickListener {
    final NotificationListAdapter.NotificationViewHolder holder;
    final NotificationModel.NotificationItem notification;

    PicClickListener(NotificationListAdapter.NotificationViewHolder holder, NotificationModel.NotificationItem notification) {
        this.holder = holder;
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        FeedDetailActivity.startById(v.getContext(), notification.getKey());
    }
}
