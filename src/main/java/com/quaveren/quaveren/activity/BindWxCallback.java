/*
 * Handles the reply to a Wx bind request made from AccountSafeActivity. Success clears the
 * account's need-bind flag, refreshes the screen and hides progress. Failure runs the base error
 * handling, logs the error and hides progress.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.BaseModel;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;

class BindWxCallback extends ApiCallback {

	final AccountSafeActivity activity;

	BindWxCallback(AccountSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {

		AppLogger.error(((BaseModel) model).getDataResult());
		ToastUtil.show("微信绑定成功");
		// The flag is cleared before refreshWxBindStatus runs, so anything the refresh reads from
		// the check info already sees false.
		AccountManager.getInstance().getAccountInfo().getCheckInfo()
				.setNeedBindWX(false);
		activity.refreshWxBindStatus();
		activity.hideProgress();
	}

	@Override
	public void onError(int errorCode, String error) {
		super.onError(errorCode, error);
		AppLogger.error(error);
		activity.hideProgress();
	}

}
