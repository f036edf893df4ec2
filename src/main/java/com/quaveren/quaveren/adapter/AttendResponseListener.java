package com.quaveren.quaveren.adapter;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reply to a follow or unfollow from a praiser row of the shop-feed detail list: the data is a
 * JSON object whose first value is the new relationship, stored on the row's user and shown.
 */
class AttendResponseListener extends ApiCallback {

    final FeedDetailTabListAdapter.AccountViewHolder holder;

    AttendResponseListener(FeedDetailTabListAdapter.AccountViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDownload(IModel model) {
        String result = ((BaseModel) model).getDataResult();
        try {
            JSONObject object = new JSONObject(result);
            Iterator<String> keys = object.keys();
            if (keys.hasNext() && holder.accountInfo != null) {
                holder.accountInfo.setShip(NumberParser.parseIntOrMinusOne(object.getString(keys.next())));
                holder.updateAttentionState();
            }
        } catch (Exception e) {
            AppLogger.debugThrowable(e);
        }
    }
}
