/*
 * Handles the reply for the friend list used for mentions. It either shows the empty-state view or
 * hands the items to the activity. Only a non-empty reply also saves its raw data to AccountPrefs,
 * so an empty reply leaves any earlier cached list in place.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.AtListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class AtFriendListCallback extends ApiCallback {
    final AtFriendListActivity activity;

    AtFriendListCallback(AtFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        // The casts assume the request was built with an AtListModel whose result is a
        // BaseArrayModel; any other model type throws ClassCastException.
        AtListModel resp = (AtListModel) model;
        BaseArrayModel array = (BaseArrayModel) resp.getDataResult();
        ArrayList list = array.getItems();
        if (list == null || list.isEmpty()) {
            activity.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.no_data).setVisibility(View.GONE);
            activity.showList(list);
            // The cache is written after showList, and only on this branch.
            AccountPrefs.setAtFriendListJson(resp.getData());
        }
    }
}
