/*
 * Applies each page of the attends list to AttendsListActivity's adapter and pull layout. It
 * decides between the list and the no-result text and turns pull-up paging on or off by page size.
 * Every load started by the refresh, load-more and scroll listeners reports back here.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.UserShipModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class AttendsListCallback extends ApiCallback {
    final AttendsListActivity activity;

    AttendsListCallback(AttendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        UserShipModel resp = (UserShipModel) model;
        BaseArrayModel array = (BaseArrayModel) resp.getDataResult();
        ArrayList list = array.getItems();
        // Pull layout state 2 clears the adapter, so the reply replaces the list rather than
        // extending it.
        if (activity.pullLayout.getCurState() == 2) {
            activity.adapter.clearItems();
        }
        activity.pullLayout.finishHeader(0);
        activity.adapter.addItems(list);
        activity.adapter.notifyDataSetChanged();
        // The branch depends on the adapter total after adding, so an empty later page still keeps
        // the earlier rows on screen.
        if (activity.adapter.getCount() > 0) {
            activity.pullLayout.setVisibility(View.VISIBLE);
            activity.noResultView.setVisibility(View.GONE);
            if (list == null || list.isEmpty()) {
                activity.hasMore = false;
                activity.pullLayout.setPullUpable(false);
            } else if (list.size() < 40) {
                activity.hasMore = false;
                activity.pullLayout.setPullUpable(false);
            } else {
                activity.pullLayout.setPullUpable(true);
            }
        } else {
            activity.pullLayout.setVisibility(View.GONE);
            activity.noResultView.setVisibility(View.VISIBLE);
            activity.noResultView.setText(R.string.no_data);
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        activity.pullLayout.finishHeader(-1);
        if (activity.adapter.getCount() <= 0) {
            activity.pullLayout.setVisibility(View.GONE);
            activity.noResultView.setVisibility(View.VISIBLE);
            activity.noResultView.setText(activity.getString(R.string.request_error));
        }
    }
}
