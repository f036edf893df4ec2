/*
 * Stores the raw card-list JSON from a successful reply in AccountPrefs for
 * MembershipLogoManageActivity; nothing on screen changes here.
 */
package com.quaveren.quaveren.activity;

import android.text.TextUtils;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.cache.AccountPrefs;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.lib.server.model.IModel;

class MembershipLogoManageCallback extends ApiCallback {
	
	final MembershipLogoManageActivity activity;

	MembershipLogoManageCallback(MembershipLogoManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		MyCardListModel cardModel = (MyCardListModel) model;
		String membershipListJson = ((MyCardListModel) model).getData();
		
		// A null or empty payload is not written, so the previously saved list stays in place.
		if (!TextUtils.isEmpty(membershipListJson)) {
			AccountPrefs.setMembershipListJson(membershipListJson);
		}
	}
	
}
