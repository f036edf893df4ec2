package com.quaveren.lib.server.log;

import com.quaveren.lib.server.http.AppLogger;

/**
 * The app's short names for AppLogger's calls; like AppLogger it writes only in debug mode.
 */
public final class Logger {

	private Logger() {}

	public static void debug(String msg) {
		AppLogger.debug(msg);
	}

	public static void debug(Class<?> tag, String msg) {
		AppLogger.debugWithTag(tag, msg);
	}

	public static void debug(String key, String value) {
		AppLogger.debugPair(key, value);
	}

	public static void log(String msg) {
		AppLogger.debug(msg);
	}

	public static void log(Class<?> tag, String msg) {
		AppLogger.debugWithTag(tag, msg);
	}

	public static void log(Throwable t) {
		AppLogger.debugThrowable(t);
	}

	public static void logException(Class<?> tag, Throwable t) {
		AppLogger.debugThrowableWithTag(tag, t);
	}

	public static void error(String msg) {
		AppLogger.error(msg);
	}

	public static void error(String msg, Throwable t) {
		AppLogger.errorWithThrowable(msg, t);
	}

	public static void error(Throwable t) {
		AppLogger.errorWithThrowable(String.valueOf(t), t);
	}

	public static void error(Class<?> tag, Throwable t) {
		AppLogger.errorWithThrowable(tag.getName(), t);
	}
}
