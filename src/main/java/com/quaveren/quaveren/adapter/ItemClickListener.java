package com.quaveren.quaveren.adapter;

import android.text.TextUtils;
import android.view.View;

import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.model.NotificationModel;

/**
 * Taps on a notice row: the avatar and the name bar open the sender's page; the text and the
 * picture open the feed the notice's key names, when it has one.
 */
class ItemClickListener implements View.OnClickListener {
    final NotificationListAdapter.NotificationViewHolder holder;
    final NotificationModel.NotificationItem notification;

    ItemClickListener(NotificationListAdapter.NotificationViewHolder holder, NotificationModel.NotificationItem notification) {
        this.holder = holder;
        this.notification = notification;
    }

    @Override
    public void onClick(View v) {
        if (v == holder.avatarView || v == holder.headerLayout) {
            if (notification.getUserinfo() != null) {
                OtherUserPageAcivity.start(v.getContext(), notification.getUserinfo().getUid());
            }
        } else if (!TextUtils.isEmpty(notification.getKey())) {
            FeedDetailActivity.startById(v.getContext(), notification.getKey());
        }
    }
}
