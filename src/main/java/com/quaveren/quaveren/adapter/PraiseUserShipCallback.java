package com.quaveren.quaveren.adapter;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reply to a follow or unfollow from a praiser row: the data is a JSON object whose first value
 * is the new ship, which is stored on the row's user and shown.
 */
class PraiseUserShipCallback extends ApiCallback {

    final PraiseUserListAdapter.AttentionViewHolder holder;

    PraiseUserShipCallback(PraiseUserListAdapter.AttentionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDownload(IModel model) {
        String result = ((BaseModel) model).getDataResult();
        try {
            JSONObject object = new JSONObject(result);
            Iterator<String> keys = object.keys();
            String key = keys.hasNext() ? keys.next() : "";
            int ship = NumberParser.parseIntOrMinusOne(object.getString(key));
            if (holder.user != null) {
                holder.user.setShip(ship);
                holder.updateAttentionState();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable("", e.getCause());
        }
    }
}
