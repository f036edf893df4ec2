/*
 * Stores the account info from a login reply in AccountManager. If the user's level is DELETED or
 * BLACK, it then sends the user to AccountLockedActivity.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.Events;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.lib.server.model.IModel;

import de.greenrobot.event.EventBus;

class MainLoginCallback extends ApiCallback {

    final MainActivity activity;

    MainLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        AccountInfo info = ((LoginModel) model).getDataResult();
        AccountManager.getInstance().updateAccountInfo(info);
        // The account info is updated first, on every reply. If the authorities are null, the
        // level check is skipped. A locked level posts a ScanEvent on the default EventBus before
        // the locked screen starts.
        if (info.getUserAuthorities() != null && (info.getUserAuthorities().getUserLevel() == AccountInfo.Authorities.UserLevel.DELETED
                || info.getUserAuthorities().getUserLevel() == AccountInfo.Authorities.UserLevel.BLACK)) {
            EventBus.getDefault().post(new Events.ScanEvent());
            AccountLockedActivity.start(activity);
        }
    }

}
