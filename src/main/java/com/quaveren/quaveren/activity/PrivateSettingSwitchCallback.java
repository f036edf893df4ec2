/*
 * Stores the account info from a private-setting switch response in the shared account manager.
 * Null responses and null data are ignored, so nothing is updated.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.SwitchModel;
import com.quaveren.lib.server.model.IModel;

class PrivateSettingSwitchCallback extends ApiCallback {
    final PrivateSettingActivity activity;

    PrivateSettingSwitchCallback(PrivateSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        // The model must be a SwitchModel or null, since the cast comes first.
        SwitchModel switchModel = (SwitchModel) model;

        if (switchModel != null && switchModel.getDataResult() != null) {
            AccountManager.getInstance().updateAccountInfo(switchModel.getDataResult());
        }
    }
}
