/*
 * Dialog button handler that cancels the dialog, then calls cancelAttend on OtherUserPageAcivity.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class OtherUserCancelListener implements DialogInterface.OnClickListener {
	
	final OtherUserPageAcivity activity;

	OtherUserCancelListener(OtherUserPageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.cancelAttend();
	}
	
}
