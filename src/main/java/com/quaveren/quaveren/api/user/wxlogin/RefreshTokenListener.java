/*
 * Handles the reply to a token refresh started by WXApi.refreshAccessToken. It follows the same
 * steps as the access-token callback: it stores the model on WXApi and saves tokens and open id to
 * ThirdPartyPrefs on success. It reports through FlagEvent rather than ToggleEvent, which lets
 * subscribers tell a refresh from a first login. Every failure path, including a cancelled
 * progress dialog, posts a FlagEvent with false.
 */
package com.quaveren.quaveren.api.user.wxlogin;

import android.text.TextUtils;

import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.cache.ThirdPartyPrefs;
import com.quaveren.quaveren.model.AccessTokenModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;

import de.greenrobot.event.EventBus;

class RefreshTokenListener implements RequestCallback {
    final WXApi wxApi;

    RefreshTokenListener(WXApi wxApi) {
        this.wxApi = wxApi;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onCancelProgDlg() {
        Events.FlagEvent flagEvent = new Events.FlagEvent();
        flagEvent.success = false;
        EventBus.getDefault().post(flagEvent);
    }

    @Override
    public void downloadEnded(IModel model) {
        if (model == null) {
            ToastUtil.showError();
            EventBus.getDefault().post(new Events.FlagEvent(false));
        } else {
            wxApi.accessTokenModel = (AccessTokenModel) model;
            // An error code in the reply skips saving and leaves the tokens already in prefs
            // unchanged, although the model is still kept on WXApi.
            if (!TextUtils.isEmpty(wxApi.accessTokenModel.getErrCode())) {
                ToastUtil.showMessage(wxApi.accessTokenModel.getErrMsg());
                EventBus.getDefault().post(new Events.FlagEvent(false));
            } else {
                ThirdPartyPrefs.setWxAccessToken(wxApi.accessTokenModel.getAccessToken());
                ThirdPartyPrefs.setWxRefreshToken(wxApi.accessTokenModel.getRefreshToken());
                ThirdPartyPrefs.setWxOpenId(wxApi.accessTokenModel.getOpenID());
                // Success uses the no-argument constructor, while failures pass false explicitly.
                EventBus.getDefault().post(new Events.FlagEvent());
            }
        }
    }

    @Override
    public void downloadException(String message) {
        ToastUtil.showError();
        EventBus.getDefault().post(new Events.FlagEvent(false));
    }
}
