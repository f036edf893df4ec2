/*
 * Fills MembershipIntroDetailActivity when its detail request succeeds: it reveals both content
 * layouts, stores the parsed detail on the activity and calls bindDetail.
 */
package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.lib.server.model.IModel;

class MembershipIntroDetailCallback extends ApiCallback {
	
	final MembershipIntroDetailActivity activity;

	MembershipIntroDetailCallback(MembershipIntroDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		activity.scrollLayout.setVisibility(View.VISIBLE);
		activity.listContentLayout.setVisibility(View.VISIBLE);
		MembershipDetailModel detailModel = (MembershipDetailModel) model;
		// bindDetail works from membershipDetail, so the field is set first.
		activity.membershipDetail = detailModel.getDataResult();
		activity.bindDetail();
	}
	
	
}
