/*
 * Removes one account from the blacklist when its row's control is tapped, passing the row
 * position and uid captured at construction to the hosting activity.
 */
package com.quaveren.quaveren.adapter;

import android.view.View;

import com.quaveren.quaveren.activity.BlackListActivity;
import com.quaveren.quaveren.model.AccountInfo;

class BlackListClickListener implements android.view.View.OnClickListener {
    final BlackListAdapter.BlackItemHolder holder;
    final int position;
    final AccountInfo info;

    BlackListClickListener(BlackListAdapter.BlackItemHolder blackitemholder, int i, AccountInfo accountinfo) {
        holder = blackitemholder;
        position = i;
        info = accountinfo;
    }

    public void onClick(View view) {
        // Acts only when the adapter's context is a BlackListActivity and ignores the tap
        // otherwise; position is the value captured when the listener was built, not re-read at
        // tap time.
        if(holder.adapter.context instanceof BlackListActivity)
            ((BlackListActivity)holder.adapter.context).removeFromBlacklist(position, info.getUid());
    }
}
