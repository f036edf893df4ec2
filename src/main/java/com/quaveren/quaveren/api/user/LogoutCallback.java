/*
 * Callback for the logout request made by AccountManager. Every method is empty, so the server's
 * reply or failure leaves local state as logout already set it.
 */
package com.quaveren.quaveren.api.user;

import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;

class LogoutCallback implements RequestCallback {
	final AccountManager manager;
	
	LogoutCallback(AccountManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onRequestStart() {}

	@Override
	public void onCancelProgDlg() {}

	@Override
	public void downloadEnded(IModel model) {}

	@Override
	public void downloadException(String error) {}
	
}
