package com.quaveren.lib.server.request;

import com.android.volley.VolleyError;
import com.quaveren.lib.server.model.IModel;

/**
 * Passes a request's RequestCallback calls on to a typed RequestListener.
 */
class ListenerCallback implements RequestCallback {
	final RequestListener listener;

	ListenerCallback(RequestListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void downloadEnded(IModel observeObj) {
		// A null model means no answer, or a body that was empty or could not be parsed.
		if (observeObj == null)
			listener.onServerFailure(new VolleyError("no data"));
		else
			listener.onServerSuccess(observeObj);
	}

	@Override
	public void downloadException(String errorMsg) {
		listener.onServerFailure(new VolleyError(errorMsg));
	}

	@Override
	public void onRequestStart() {
		listener.onServerStart();
	}

	/**
	 * The user closed the progress dialog; the request is already stopped and nothing follows.
	 */
	@Override
	public void onCancelProgDlg() {
	}
}
