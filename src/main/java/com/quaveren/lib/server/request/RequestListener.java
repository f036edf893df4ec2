package com.quaveren.lib.server.request;

import com.android.volley.VolleyError;

/**
 * A typed result listener for a ServerRequest (setListener / setRequestListener /
 * setResponseListener), called on the main thread.
 */
public interface RequestListener<T> {
	/**
	 * Before the request is sent.
	 */
	void onServerStart();

	void onServerSuccess(T data);

	/**
	 * A certificate failure, no answer, or an empty or unparsable body; the message says which.
	 */
	void onServerFailure(VolleyError error);
}
