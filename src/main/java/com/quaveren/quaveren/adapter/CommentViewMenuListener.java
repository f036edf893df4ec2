package com.quaveren.quaveren.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class CommentViewMenuListener implements BottomMenuDialog.OnItemSelectedListener {
    final FeedDetailTabListAdapter.CommentViewHolder holder;

    CommentViewMenuListener(FeedDetailTabListAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Options are matched against the same localized strings the menu shows. Reply opens the
     * comment editor with request code 100, which the feed detail reads back.
     */
    public void onItemSelected(Object obj) {
        String s = (String) obj;
        if (s.equals(holder.adapter.context.getString(R.string.reply))) {
            FeedPostCommentActivity.startForResult((Activity) holder.adapter.context, 100, holder.commentItem.getUserinfo().getNickname(), holder.commentItem.getFeedId(), holder.commentItem.getId());
        } else if (s.equals(holder.adapter.context.getString(R.string.delete))) {
            holder.confirmDelete();
        } else if (s.equals(holder.adapter.context.getString(R.string.copy))) {
            ((ClipboardManager) holder.adapter.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, holder.commentItem.getContent()));
        } else {
            ToastUtil.show("Unknow");
        }
    }
}
