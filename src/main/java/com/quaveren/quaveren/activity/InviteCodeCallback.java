/*
 * Returns the invite-code result to whoever started InviteCodeActivity, then closes the activity.
 */
package com.quaveren.quaveren.activity;

import android.app.Activity;
import android.content.Intent;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.InviteCodeModel;
import com.quaveren.lib.server.model.IModel;

class InviteCodeCallback extends ApiCallback {
	final InviteCodeActivity activity;

	InviteCodeCallback(InviteCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		InviteCodeModel inviteCode = (InviteCodeModel) model;
		InviteCodeModel.InviteProfit profit = inviteCode.getDataResult();
		// A null result leaves the activity open. Type 2 passes the result's url under
		// intentkey_url, type 3 passes an empty url, and any other type returns RESULT_OK with no
		// extra.
		if (profit != null) {
			Intent data = new Intent();
			if (profit.getType() == 2) {
				data.putExtra("intentkey_url", profit.getUrl());
			} else if (profit.getType() == 3) {
				data.putExtra("intentkey_url", "");
			}
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}

}
