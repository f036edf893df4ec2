/*
 * Handles the membership-group list reply for MembershipIntroductionActivity. Groups are shown
 * only when no reply is cached yet under response_membershipintroduction, then the raw reply is
 * cached asynchronously under that key.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.ResponsePrefs;
import com.quaveren.quaveren.model.MemberShipListModel;
import com.quaveren.lib.server.model.BaseArrayModel;
import com.quaveren.lib.server.model.IModel;

import java.util.ArrayList;

class MembershipListCallback extends ApiCallback {
	
	final MembershipIntroductionActivity activity;

	MembershipListCallback(MembershipIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		MemberShipListModel shipListModel = (MemberShipListModel) model;
		// A null model or null result is skipped: nothing is shown and the cache stays unchanged.
		if (shipListModel != null && shipListModel.getDataResult() != null) {
			ArrayList groups = ((BaseArrayModel) shipListModel.getDataResult()).getItems();
			if (!ResponsePrefs.hasResponse("response_membershipintroduction")) {
				activity.showGroups(groups);
			}
			
			ResponsePrefs.saveResponseAsync("response_membershipintroduction", shipListModel.getData());
		}
	}
	
}
