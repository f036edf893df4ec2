package com.quaveren.quaveren.adapter;

import android.content.DialogInterface;

/**
 * Confirm button of the "delete this draft?" dialog of a draft row in the feed list.
 */
class FeedRemoveClickListener implements DialogInterface.OnClickListener {
    final FeedListAdapter.DraftCallback callback;

    FeedRemoveClickListener(FeedListAdapter.DraftCallback draftCallback) {
        callback = draftCallback;
    }

    public void onClick(DialogInterface dialog, int which) {
        callback.deleteDraft();
        dialog.dismiss();
    }
}
