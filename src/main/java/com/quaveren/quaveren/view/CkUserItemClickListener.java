package com.quaveren.quaveren.view;

import android.view.View;

import com.quaveren.quaveren.activity.OtherUserPageAcivity;

/**
 * Opens the page of the user that a FeedNodeCkUser row shows now.
 */
class CkUserItemClickListener implements View.OnClickListener {

    final FeedNodeCkUser node;

    CkUserItemClickListener(FeedNodeCkUser node) {
        this.node = node;
    }

    @Override
    public void onClick(View v) {
        if (node.accountInfo != null) {
            OtherUserPageAcivity.start(node.getContext(), node.accountInfo.getUid());
        }
    }
}
