/*
 * Delivers a user home reply to the GreetView: unless the hosting activity is finishing, the
 * UserHomeInfo in the model is passed to updateHome.
 */
package com.quaveren.quaveren.view;

import android.app.Activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.UserHomeModel;
import com.quaveren.lib.server.model.IModel;

class UserHomeCallback extends ApiCallback {

    final GreetView greetView;

    UserHomeCallback(GreetView v) {
        greetView = v;
    }

    @Override
    public void onDownload(IModel iModel) {
        // The cast requires the view's context to be an Activity.
        if (!((Activity) greetView.getContext()).isFinishing()) {
            UserHomeModel.UserHomeInfo info = ((UserHomeModel) iModel).getDataResult();
            greetView.updateHome(info);
        }
    }

}
