/*
 * Hooks run before a request and when Set-Cookie headers arrive.
 */
package com.quaveren.lib.server.request;

import org.apache.http.Header;

/** 
 * 请求响应监听
 */
public interface ResponseListener {
	void onHeadersReceived(Header[] headers);
	void onBeforeRequest();
}
