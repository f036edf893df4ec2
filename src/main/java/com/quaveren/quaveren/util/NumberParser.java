package com.quaveren.quaveren.util;

import android.text.TextUtils;

public class NumberParser {
	/**
	 * get int value of string, return 0 while exception. It can handle null
	 * text.
	 */
	public static int parseIntOrZero(String text) {
		// Null, empty, non-numeric and out-of-range text all yield 0, so a parsed "0" cannot be
		// told apart from a failure. Surrounding whitespace is trimmed.
		int i = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				i = Integer.parseInt(text.toString().trim());
			} catch (Exception e) {
				// ignore
			}
		}
		return i;
	}

	/**
	 * get int value of string, return -1 while exception. It can handle null
	 * text.
	 * 
	 * @return the value, or -1 on failure.
	 */
	public static int parseIntOrMinusOne(String text) {
		// A parsed "-1" cannot be told apart from a failure.
		int i = -1;
		if (!TextUtils.isEmpty(text)) {
			try {
				i = Integer.parseInt(text.toString().trim());
			} catch (Exception e) {
				// ignore
			}
		}
		return i;
	}

	/**
	 * get long value of string, return -1 while exception. It can handle null
	 * text.
	 * 
	 * @return the value, or -1 on failure.
	 */
	public static long parseLongOrMinusOne(String text) {
		long i = -1;
		if (!TextUtils.isEmpty(text)) {
			try {
				// Unlike the int variants, the text is not trimmed, so " 5" yields -1.
				i = Long.valueOf(text);
			} catch (Exception e) {
				// ignore
			}
		}
		return i;
	}
	
	/**
	 * get double value of string, return 0 while exception. It can handle null
	 * text.
	 * 
	 * @return the value, or 0 on failure.
	 */
	public static double parseDoubleOrZero(String text) {
		double i = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				i = Double.parseDouble(text);
			} catch (Exception e) {
				// ignore
			}
		}
		return i;
	}

}
