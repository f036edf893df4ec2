package com.quaveren.quaveren.api.user;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.LoginModel;
import com.quaveren.lib.server.model.IModel;

/**
 * Keeps the account that UserManager.refreshAccountInfo asked /api/user for; errors only get the
 * default toast.
 */
class AccountRefreshCallback extends ApiCallback {

    @Override
    public void onDownload(IModel model) {
        AccountManager.getInstance().updateAccountInfo(((LoginModel) model).getDataResult());
    }

}
