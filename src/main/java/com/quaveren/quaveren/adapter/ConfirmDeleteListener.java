package com.quaveren.quaveren.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final FeedDetailTabListAdapter.CommentViewHolder holder;

    ConfirmDeleteListener(FeedDetailTabListAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Deletion starts before the dialog is dismissed.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        holder.deleteComment();
        dialoginterface.dismiss();
    }
}
