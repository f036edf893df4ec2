/*
 * When the request finishes, posts a ShareEvent for the comment's feed on the default EventBus. If
 * the list lives in a FeedDetailActivity, it also drops the comment from the adapter's data,
 * refreshes the list and tells the activity.
 */
package com.quaveren.quaveren.adapter;

import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

class CommentDownloadCallback extends ApiCallback {
    final CommentListAdapter.CommentItemHolder holder;

    CommentDownloadCallback(CommentListAdapter.CommentItemHolder commentitemholder) {
        super();
        holder = commentitemholder;
    }

    public void onDownload(IModel imodel) {
        // The event is posted for every host; only the local list update depends on the activity
        // type.
        EventBus.getDefault().post(new Events.ShareEvent(holder.comment.getFeedId(), 2));
        if(holder.adapter.context instanceof FeedDetailActivity) {
            holder.adapter.comments.remove(holder.comment);
            holder.adapter.notifyDataSetChanged();
            ((FeedDetailActivity)holder.adapter.context).onCommentDeleted();
        }
    }
}
