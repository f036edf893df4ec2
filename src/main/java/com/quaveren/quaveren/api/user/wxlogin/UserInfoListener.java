/*
 * Handles the reply to a WeChat user-info request by posting a UserInfoEvent on the default
 * EventBus. The event carries status 1 and the parsed WXUserInfo on success, or status 0 on a null
 * model or a request exception. The parsed info is also kept on the shared WXApi.
 */
package com.quaveren.quaveren.api.user.wxlogin;

import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.model.WXUserInfo;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;

import de.greenrobot.event.EventBus;

class UserInfoListener implements RequestCallback {
    final WXApi wxApi;

    UserInfoListener(WXApi wxApi) {
        this.wxApi = wxApi;
    }

    @Override
    public void onRequestStart() {

    }

    /**
     * Cancel posts nothing, so subscribers get no event on that path.
     */
    @Override
    public void onCancelProgDlg() {

    }

    @Override
    public void downloadEnded(IModel model) {
        // One event object serves both outcomes; only status and userInfo differ between them.
        Events.UserInfoEvent userInfoEvent = new Events.UserInfoEvent();
        if (model == null) {
            ToastUtil.showError();
            userInfoEvent.status = 0;
            userInfoEvent.userInfo = null;
            EventBus.getDefault().post(userInfoEvent);
        } else {
            userInfoEvent.status = 1;
            wxApi.userInfo = (WXUserInfo) model;
            userInfoEvent.userInfo = wxApi.userInfo;
            // This only logs. The nickname and open id are joined with no separator between them.
            AppLogger.debugPair("getWXUserInfoRESP", userInfoEvent.userInfo.getNickame() + userInfoEvent.userInfo.getOpenID());
            EventBus.getDefault().post(userInfoEvent);
        }
    }

    @Override
    public void downloadException(String message) {
        ToastUtil.showError();
        // Unlike the null-model path, userInfo is not set here and stays at whatever the event's
        // constructor leaves.
        Events.UserInfoEvent userInfoEvent = new Events.UserInfoEvent();
        userInfoEvent.status = 0;
        EventBus.getDefault().post(userInfoEvent);
    }
}
