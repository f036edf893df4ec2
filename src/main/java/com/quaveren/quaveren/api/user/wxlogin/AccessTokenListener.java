/*
 * Handles the reply to a WeChat access-token request. On success it stores the returned model on
 * the shared WXApi, saves the access token, refresh token and open id to ThirdPartyPrefs, and
 * posts a ToggleEvent on the default EventBus. A null model, an error code, a request exception or
 * a cancelled progress dialog each post a ToggleEvent carrying false instead. WXApi creates one of
 * these per request and exposes the stored model through getAccessTokenModel.
 */
package com.quaveren.quaveren.api.user.wxlogin;

import android.text.TextUtils;

import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.cache.ThirdPartyPrefs;
import com.quaveren.quaveren.model.AccessTokenModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;

import de.greenrobot.event.EventBus;

class AccessTokenListener implements RequestCallback {
    final WXApi wxApi;

    AccessTokenListener(WXApi wxApi) {
        this.wxApi = wxApi;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onCancelProgDlg() {
        Events.ToggleEvent toggleEvent = new Events.ToggleEvent();
        toggleEvent.success = false;
        EventBus.getDefault().post(toggleEvent);
    }

    @Override
    public void downloadEnded(IModel model) {
        // A null model gets the generic error toast, since there is no server message to show.
        if (model == null) {
            ToastUtil.showError();
            EventBus.getDefault().post(new Events.ToggleEvent(false));
        } else {
            // The model is stored before the error check, so WXApi holds it even when the reply
            // carries an error code.
            wxApi.accessTokenModel = (AccessTokenModel) model;
            AppLogger.debug("getWXOpenId id=:" + wxApi.accessTokenModel.getOpenID() + "errMsg:" + wxApi.accessTokenModel.getErrCode() + "   " + wxApi.accessTokenModel.getErrMsg());

            // A non-empty error code marks a failed exchange even though a model came back.
            // Nothing is written to prefs on that path, so tokens saved earlier stay as they were.
            if (!TextUtils.isEmpty(wxApi.accessTokenModel.getErrCode())) {
                ToastUtil.showMessage(wxApi.accessTokenModel.getErrMsg());
                EventBus.getDefault().post(new Events.ToggleEvent(false));
            } else {
                ThirdPartyPrefs.setWxAccessToken(wxApi.accessTokenModel.getAccessToken());
                ThirdPartyPrefs.setWxRefreshToken(wxApi.accessTokenModel.getRefreshToken());
                ThirdPartyPrefs.setWxOpenId(wxApi.accessTokenModel.getOpenID());
                // Success uses the no-argument constructor, while every failure path passes false
                // explicitly.
                EventBus.getDefault().post(new Events.ToggleEvent());
            }
        }
    }

    @Override
    public void downloadException(String message) {
        ToastUtil.showError();
        EventBus.getDefault().post(new Events.ToggleEvent(false));
    }
}
