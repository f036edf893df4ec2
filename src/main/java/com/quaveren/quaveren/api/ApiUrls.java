package com.quaveren.quaveren.api;

import com.quaveren.quaveren.QuaverenApplication;

/**
 * Full URLs of the server's API: the server URL from ApiPaths plus a path such as
 * "/api/feed/%s/commentlist". The path is appended as it is, so a %s in it is left for the
 * caller's String.format.
 */
public class ApiUrls {

	public static String buildUrl(String path) {
		return ApiPaths.getServerUrl(QuaverenApplication.getAppContext()) + path;
	}

	public static String getUrl(String path) { return buildUrl(path); }

	public static String getFullUrl(String path) { return buildUrl(path); }

	public static String resolve(String path) { return buildUrl(path); }

	public static String url(String path) { return buildUrl(path); }

	public static String build(String path) { return buildUrl(path); }

	public static String getApiUrl(String path) { return buildUrl(path); }
}
