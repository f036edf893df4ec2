package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.lib.server.log.Logger;
import com.quaveren.lib.server.model.IModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Answer of /api/user/pay/overtime on the order form: data is the JSON array of the ids of the
 * user's orders whose payment is overdue. Any such order brings up the overtime dialog.
 */
class OvertimeCheckCallback extends ApiCallback {
    final OrderFillActivity activity;

    OvertimeCheckCallback(OrderFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        String data = ((BaseModel) model).getData();
        if (TextUtils.isEmpty(data) || !data.trim().startsWith("[")) {
            return;
        }
        try {
            JSONArray overtimeArray = new JSONArray(data);
            if (overtimeArray.length() > 0) {
                activity.showOvertimeDialog(overtimeArray);
            }
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * A check in the background: its failures are not shown to the user.
     */
    @Override
    public boolean isShowErrorToast(int code, String error) {
        return false;
    }
}
