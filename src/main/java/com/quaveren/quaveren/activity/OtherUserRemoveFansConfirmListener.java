/*
 * Confirm button handler for removing a fan: dismisses the dialog, then reaches
 * OtherUserPageAcivity through the menu listener's activity field and calls removeFan.
 */
package com.quaveren.quaveren.activity;

import android.content.DialogInterface;

class OtherUserRemoveFansConfirmListener implements DialogInterface.OnClickListener {
	
	final OtherUserMenuListener menuListener;

	OtherUserRemoveFansConfirmListener(OtherUserMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		menuListener.activity.removeFan();
	}
	
}
