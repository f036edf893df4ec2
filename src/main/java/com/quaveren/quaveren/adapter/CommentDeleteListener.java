/*
 * Dialog button handler for confirming a deletion: it asks the comment's holder to delete its
 * comment, then dismisses the dialog.
 */
package com.quaveren.quaveren.adapter;

import android.content.DialogInterface;

class CommentDeleteListener implements android.content.DialogInterface.OnClickListener {
    final CommentListAdapter.CommentItemHolder holder;

    CommentDeleteListener(CommentListAdapter.CommentItemHolder commentitemholder) {
        holder = commentitemholder;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        holder.deleteComment();
        dialoginterface.dismiss();
    }
}
