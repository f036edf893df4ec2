/*
 * Dialog button handler that dismisses the dialog, then calls addToBlacklist on
 * OtherUserPageAcivity.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class OtherUserDismissListener implements DialogInterface.OnClickListener {
	
	final OtherUserPageAcivity activity;

	OtherUserDismissListener(OtherUserPageAcivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.addToBlacklist();
	}
	
}
