/*
 * Handles the reply to a binding request from AccountSafeActivity. On success it logs the result,
 * shows a success toast, clears the account's need-bind-WB flag and asks the activity to redraw
 * the bind status. On error it logs the message and hides the activity's progress indicator.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

class AccountSafeWeiboCallback extends ApiCallback {

    final AccountSafeActivity activity;

    AccountSafeWeiboCallback(AccountSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownload(IModel model) {
        AppLogger.error(((BaseModel) model).getDataResult());
        ToastUtil.show("微博绑定成功");
        AccountManager.getInstance().getAccountInfo().getCheckInfo()
            .setNeedBindWB(false);
        activity.refreshWbBindStatus();
    }

    @Override
    public void onError(int resultCode, String errorMsg) {
        super.onError(resultCode, errorMsg);
        AppLogger.error(errorMsg);
        activity.hideProgress();
    }

}
