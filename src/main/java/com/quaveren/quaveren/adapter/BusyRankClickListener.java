/*
 * Opens the profile page of the user on a busy-rank row when it is tapped, using the holder's
 * context and the uid of the item captured at construction.
 */
package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.OtherUserPageAcivity;
import com.quaveren.quaveren.model.BusyRankListModel;

class BusyRankClickListener implements android.view.View.OnClickListener {
    final BusyRankListAdapter.BusyRankItemHolder holder;
    final BusyRankListModel.BusyRankItemInfo info;

    BusyRankClickListener(BusyRankListAdapter.BusyRankItemHolder busyrankitemholder, BusyRankListModel.BusyRankItemInfo busyrankiteminfo) {
        holder = busyrankitemholder;
        info = busyrankiteminfo;
    }

    public void onClick(View view) {
        OtherUserPageAcivity.start(holder.context, info.getUid());
    }
}
