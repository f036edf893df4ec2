package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.OtherUserPageAcivity;

/**
 * Opens the page of the recommended user that the row holder is bound to.
 */
class RecommendAvatarClickListener implements View.OnClickListener {

    final RecommendAdapter.AccountViewHolder holder;

    RecommendAvatarClickListener(RecommendAdapter.AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.accountInfo != null) {
            OtherUserPageAcivity.start(v.getContext(), holder.accountInfo.getUid());
        }
    }
}
