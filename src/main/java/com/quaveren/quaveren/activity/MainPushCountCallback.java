/*
 * Reads the unread push count from the reply's data, parsed as a JSON object, and stores it
 * through PushNotReadModel. It then posts a RouteEvent on the default EventBus.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.model.PushNotReadModel;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class MainPushCountCallback extends ApiCallback {

    final MainActivity activity;

    MainPushCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        if (model != null) {
            String response = ((BaseModel) model).getDataResult();
            // Bad JSON or a missing count field goes to the catch block, which logs the
            // exception's cause and posts no RouteEvent. A null model does nothing.
            try {
                JSONObject obj = new JSONObject(response);
                PushNotReadModel.updateDataByAPI(obj.getString("count"));
                EventBus.getDefault().post(new Events.RouteEvent());
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }
    }

}
