/*
 * Applies a switch-setting response to the shared account info, then finishes the settings screen
 * with RESULT_OK. A missing model or data returns early without finishing.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.SwitchModel;
import com.quaveren.lib.server.model.IModel;

class FeedPrivateSettingCallback extends ApiCallback {
	final FeedPrivateSettingActivity activity;

	FeedPrivateSettingCallback(FeedPrivateSettingActivity act) {
		activity = act;
	}

	@Override
	public void onDownload(IModel model) {
		SwitchModel jmodel = (SwitchModel) model;
		if(jmodel == null || jmodel.getDataResult() == null) return;
		
		AccountManager.getInstance().updateAccountInfo(jmodel.getDataResult());
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
