/*
 * After a successful remove-fan request, shows a toast, updates the relation stored in
 * OtherUserPageAcivity's accountInfo, then redraws the attend state.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.AttendStatus;
import com.quaveren.quaveren.api.ApiCallback;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.model.IModel;

class OtherUserRemoveFansCallback extends ApiCallback {
	
	final OtherUserPageAcivity activity;

	OtherUserRemoveFansCallback(OtherUserPageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownload(IModel model) {
		ToastUtil.show(R.string.remove_fans_success);
		
		// 更新UI
		if (activity.accountInfo.getShip() == AttendStatus.BeingAttended.getValue()) {
			activity.accountInfo.setShip(AttendStatus.Unknow.getValue());
		} else if (activity.accountInfo.getShip() == AttendStatus.KnownEachOther.getValue()) {
			activity.accountInfo.setShip(AttendStatus.Attended.getValue());
		}
		// BeingAttended becomes Unknow and KnownEachOther becomes Attended; any other ship value
		// is left unchanged.
		activity.updateAttendState();
	}
	
	
	
}
