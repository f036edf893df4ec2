/*
 * Handles the bottom-menu choice for a comment row in a feed detail list by matching the chosen
 * text against the localized reply and delete strings.
 */
package com.quaveren.quaveren.adapter;

import android.app.Activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedDetailActivity;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class FeedMenuListener implements BottomMenuDialog.OnItemSelectedListener {
    final FeedDetailListAdapter.CommentViewHolder holder;

    FeedMenuListener(FeedDetailListAdapter.CommentViewHolder commentviewholder) {
        holder = commentviewholder;
    }

    public void onItemSelected(Object obj) {
        String s = (String)obj;
        if(s.equals(holder.adapter.context.getString(R.string.reply))) {
            // Reply starts the comment composer for request code 100 only when the host is a
            // FeedDetailActivity, passing the adapter's title where CommentMenuListener passes a
            // feed id. Delete only shows a toast.
            if(holder.adapter.context instanceof FeedDetailActivity)
                FeedPostCommentActivity.startForResult((Activity)holder.adapter.context, 100, holder.commentItem.getUserinfo().getNickname(), holder.adapter.title, holder.commentItem.getId());
        } else if(s.equals(holder.adapter.context.getString(R.string.delete)))
            ToastUtil.show("delete");
        else
            ToastUtil.show("Unknow");
    }
}
