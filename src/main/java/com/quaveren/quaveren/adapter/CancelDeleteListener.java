package com.quaveren.quaveren.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final FeedDetailTabListAdapter.CommentViewHolder holder;

    CancelDeleteListener(FeedDetailTabListAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Only closes the dialog and leaves the comment in place.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
