/*
 * Acts on the entry chosen from a comment's bottom menu by comparing its text with the localized
 * reply, delete and copy strings. Reply opens the comment composer for a result with request code
 * 100. Delete asks the holder to confirm. Copy puts the comment text on the clipboard.
 */
package com.quaveren.quaveren.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.activity.FeedPostCommentActivity;
import com.quaveren.quaveren.dialog.BottomMenuDialog;
import com.quaveren.quaveren.widgets.toast.ToastUtil;

class CommentMenuListener implements BottomMenuDialog.OnItemSelectedListener {
    final CommentListAdapter.CommentItemHolder holder;

    CommentMenuListener(CommentListAdapter.CommentItemHolder commentitemholder) {
        holder = commentitemholder;
    }

    public void onItemSelected(Object obj) {
        // Matching is by displayed text, so the menu items must be built from these same string
        // resources; any other text falls through to the toast.
        String s = (String)obj;
        if(s.equals(holder.adapter.context.getString(R.string.reply))) {
            FeedPostCommentActivity.startForResult((Activity)holder.adapter.context, 100, holder.comment.getUserinfo().getNickname(), holder.comment.getFeedId(), holder.comment.getId());
            return;
        }
        if(s.equals(holder.adapter.context.getString(R.string.delete))) {
            holder.confirmDelete();
            return;
        }
        if(s.equals(holder.adapter.context.getString(R.string.copy)))
            ((ClipboardManager)holder.adapter.context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText(null, holder.comment.getContent()));
        else
            ToastUtil.show("Unknow");
    }
}
