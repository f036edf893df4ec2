/*
 * Dialog button handler that only dismisses the dialog, leaving the holder and its comment
 * untouched.
 */
package com.quaveren.quaveren.adapter;

import android.content.DialogInterface;

class CommentCancelListener implements android.content.DialogInterface.OnClickListener {
    final CommentListAdapter.CommentItemHolder holder;

    CommentCancelListener(CommentListAdapter.CommentItemHolder commentitemholder) {
        holder = commentitemholder;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
