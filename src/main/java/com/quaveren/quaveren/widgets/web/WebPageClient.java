package com.quaveren.quaveren.widgets.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaveren.lib.server.http.AppLogger;

/**
 * WebViewClient of the app's web pages: load errors go to the debug log; screens override the
 * page callbacks they need.
 */
public class WebPageClient extends WebViewClient {

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		AppLogger.debugWithTag(getClass(), "load error " + errorCode + " " + description + " " + failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
