package com.quaveren.lib.server.http.json;

/**
 * The kind of a JSON text, by its first significant character.
 */
public enum JsonType {
	TYPE_OBJECT,
	TYPE_ARRAY,
	/** Empty, null or not starting like a JSON object or array. */
	TYPE_UNKNOWN
}
