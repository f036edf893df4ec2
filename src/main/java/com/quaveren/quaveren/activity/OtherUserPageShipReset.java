/*
 * On any successful response, marks the viewed account's ship state as Unknow and redraws the
 * attend state.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.lib.server.model.IModel;

/**
 *  将 ship 状态重置为未知
 * 
 */
class OtherUserPageShipReset extends ApiCallback{
	final OtherUserPageAcivity activity;
	OtherUserPageShipReset(OtherUserPageAcivity activity) {
		this.activity =activity;
	}
	
	 @Override
	public void onDownload(IModel model) {
		// The account info may not be loaded yet; the attend state is refreshed either way.
		if (activity.accountInfo != null) {
			activity.accountInfo.setShip(AttendStatus.Unknow.getValue());
		}
		activity.updateAttendState();
	}

}
