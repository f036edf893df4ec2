/*
 * Completes a login for MessageLoginActivity: on a non-null reply it saves the entered account as
 * the fast-login phone, logs the returned AccountInfo into AccountManager, navigates on with code
 * 1005, then sets RESULT_OK and finishes.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.MessageLoginModel;
import com.quaveren.lib.server.model.IModel;

class MessageLoginCallback extends ApiCallback {
	
	final MessageLoginActivity activity;
	final String account;

	MessageLoginCallback(MessageLoginActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onDownload(IModel model) {
		// A null model does nothing and leaves the activity open.
		if (model != null) {
			AccountInfo accountInfo = ((MessageLoginModel) model).getDataResult();
			FastLoginPrefs.setAccountPhone(account);
			AccountManager.getInstance().login(accountInfo);
			
			activity.navigateAfterLogin(1005);
			
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
	
}
