/*
 * Returns the tapped friend to the calling activity as its result, then closes the picker.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.adapter.SortAdapter;
import com.quaveren.quaveren.model.SortModel;

import java.io.Serializable;

class AtFriendPickListener implements SortAdapter.OnSortItemClickListener {
    final AtFriendListActivity activity;

    AtFriendPickListener(AtFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        Intent intent = new Intent();
        // The item's comparison object travels under the key "intentkey_friend", so the caller
        // must read that same key. The object must implement Serializable, or the cast throws.
        intent.putExtra("intentkey_friend", (Serializable) ((SortModel) activity.adapter.getItem(position)).getComparaObj());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
