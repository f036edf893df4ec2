/*
 * Applies the account info from a notice-switch response to the shared account manager. It does
 * nothing when the response or its data is null.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.SwitchModel;
import com.quaveren.lib.server.model.IModel;

class PraiseNoticeSwitchCallback extends ApiCallback{
	final PraiseNoticeChoiceActivity activity;
	PraiseNoticeSwitchCallback(PraiseNoticeChoiceActivity activity){
		this.activity =activity;
	}
	 @Override
	public void onDownload(IModel model) {
		 // The cast happens before the null check, so the model must be a SwitchModel or null.
		 SwitchModel switchModel = (SwitchModel) model;

         if (switchModel != null && switchModel.getDataResult() != null) {
             AccountManager.getInstance().updateAccountInfo(switchModel.getDataResult());
         }
	}

}
