package com.quaveren.quaveren.adapter;

import com.quaveren.quaveren.activity.FeedDetailActivityV2;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

class DeleteResponseListener extends ApiCallback {
    final FeedDetailTabListAdapter.CommentViewHolder holder;

    DeleteResponseListener(FeedDetailTabListAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The deleted comment leaves the list, and the feed detail lowers its comment count.
     */
    public void onDownload(IModel imodel) {
        EventBus.getDefault().post(new Events.ShareEvent(holder.commentItem.getFeedId(), 2));
        holder.adapter.items.remove(holder.commentItem);
        holder.adapter.notifyDataSetChanged();
        if (holder.adapter.context instanceof FeedDetailActivityV2) {
            ((FeedDetailActivityV2) holder.adapter.context).onCommentDeleted();
        }
    }
}
