package com.quaveren.quaveren.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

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

	/** Same as {@link #parseIntOrZero(String)}. */
	public static int parseInt(String text) {
		return parseIntOrZero(text);
	}

	/** Same as {@link #parseDoubleOrZero(String)}. */
	public static double parseDouble(String text) {
		return parseDoubleOrZero(text);
	}

	/**
	 * get long value of string (trimmed), return 0 while exception. It can handle null text.
	 */
	public static long parseLong(String text) {
		long l = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				l = Long.parseLong(text.trim());
			} catch (Exception e) {
				// ignore
			}
		}
		return l;
	}

	/** Same as {@link #parseLong(String)}. */
	public static long toLong(String text) {
		return parseLong(text);
	}

	/**
	 * A score may come as "1234" or "1234.5"; the whole part is returned, 0 while exception.
	 */
	public static int parseScore(String text) {
		return (int) parseDoubleOrZero(text);
	}

	/**
	 * At most one decimal, cut rather than rounded and without a trailing ".0": 1.2345 gives
	 * "1.2", 3.0 gives "3".
	 */
	public static String formatFloat(float value) {
		DecimalFormat format = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.US));
		format.setRoundingMode(RoundingMode.DOWN);
		if (Float.isNaN(value) || Float.isInfinite(value)) {
			return format.format(value);
		}
		return format.format(new BigDecimal(Float.toString(value)));
	}

}
