/*
 * Handles the user cancelling a request's progress dialog: it dismisses the dialog, which also
 * cancels the task, then tells the request's callback.
 */
package com.quaveren.lib.server.request;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ServerRequest owner;

	CancelListener(ServerRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.dismissProgress();
		if (owner.callback != null)
			owner.callback.onCancelProgDlg();
	}
}
