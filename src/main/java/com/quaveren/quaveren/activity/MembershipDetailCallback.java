package com.quaveren.quaveren.activity;

import android.view.View;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.model.MembershipDetailModel;
import com.quaveren.lib.server.model.IModel;

/**
 * Fills MembershipDetailActivity with the level details the server returned.
 */
class MembershipDetailCallback extends ApiCallback {

	final MembershipDetailActivity activity;

	MembershipDetailCallback(MembershipDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The model must be a MembershipDetailModel. The screen is shown before populateDetail fills
	 * it.
	 */
	@Override
	public void onDownload(IModel model) {
		activity.rootView.setVisibility(View.VISIBLE);
		MembershipDetailModel detailModel = (MembershipDetailModel) model;
		activity.membershipDetail = detailModel.getDataResult();
		activity.populateDetail();
	}
}
