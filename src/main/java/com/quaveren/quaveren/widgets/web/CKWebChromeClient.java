package com.quaveren.quaveren.widgets.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.quaveren.lib.server.http.AppLogger;

/**
 * WebChromeClient of the app's web pages: the page's console lines go to the debug log; screens
 * override the other callbacks they need.
 */
public class CKWebChromeClient extends WebChromeClient {

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		AppLogger.debugWithTag(getClass(), consoleMessage.sourceId() + ":" + consoleMessage.lineNumber()
				+ " " + consoleMessage.message());
		return true;
	}
}
