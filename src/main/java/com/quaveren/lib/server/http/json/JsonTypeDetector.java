package com.quaveren.lib.server.http.json;

/**
 * Tells whether a response text is a JSON object or a JSON array, so the loader can pick how to
 * parse it.
 */
public final class JsonTypeDetector {

	private JsonTypeDetector() {}

	/**
	 * Looks at the first character after leading white space only; the text is not validated.
	 */
	public static JsonType getType(String json) {
		if (json == null)
			return JsonType.TYPE_UNKNOWN;
		String text = json.trim();
		if (text.startsWith("{"))
			return JsonType.TYPE_OBJECT;
		if (text.startsWith("["))
			return JsonType.TYPE_ARRAY;
		return JsonType.TYPE_UNKNOWN;
	}

	public static JsonType detect(String json) {
		return getType(json);
	}
}
