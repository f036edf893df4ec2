package com.quaveren.lib.server.http;

import android.util.Base64;

/**
 * Base64 decoding of key and cipher text, line breaks allowed.
 */
final class Base64Codec {

	private Base64Codec() {}

	static byte[] decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
