/*
 * On success, sets the ship of OtherUserPageAcivity's accountInfo to -1 when accountInfo exists,
 * and always redraws the attend state.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.lib.server.model.IModel;

class OtherUserShipResetCallback extends ApiCallback {
	
	final OtherUserPageAcivity activity;

	OtherUserShipResetCallback(OtherUserPageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		if (activity.accountInfo != null) {
			activity.accountInfo.setShip(-1);
		}
		
		activity.updateAttendState();
	}
	
}
