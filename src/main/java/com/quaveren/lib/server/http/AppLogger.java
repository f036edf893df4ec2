/*
 * Static logging helpers that send messages to Android's Log under a fixed tag, plus helpers that
 * append timestamped lines to daily files. Every logcat method checks ServerConfig's debug mode
 * first, so nothing reaches logcat outside debug mode. writeCrashLog is the only file writer that
 * skips that check. The file writers build a name from a prefix and the current date, and
 * writeLogFile appends one line per call; its failures go back through debugThrowableWithTag
 * instead of being thrown.
 */
package com.quaveren.lib.server.http;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import com.quaveren.lib.server.ServerConfig;

public final class AppLogger {
    /**
     * <pre>
     * 调试
     */

    public static void debug(final String msg) {
        if (ServerConfig.getInstance().isDebugMode()) {
            // Concatenating with the empty string turns a null msg into the text "null", so Log.d
            // always gets a non-null string.
            Log.d("quaveren", "" + msg);
        }
    }

    /**
     * Tags the entry with the simple name of the given class instead of the fixed tag, and
     * prefixes the text with the thread id and the caller.
     */
    public static void debugWithTag(final Class<?> tag, final String message) {
        String className = tag.getSimpleName();
        if (ServerConfig.getInstance().isDebugMode()) {
            // The message is passed as an argument to a "%s" pattern, not as the pattern itself,
            // so any '%' in it is never read as a format specifier.
            String msg = formatMessage("%s", "" + message);
            Log.d(className, msg);
        }
    }

    public static void debugWithThrowable(final String msg, Throwable t) {
        if (ServerConfig.getInstance().isDebugMode()) {
            Log.d("quaveren", "" + msg, t);
        }
    }

    public static void debugThrowableWithTag(final Class<?> tag, final Throwable e) {
        if (ServerConfig.getInstance().isDebugMode()) {
            // Only the class's fully qualified name is logged as text, with the throwable's stack
            // trace attached.
            Log.d("quaveren", tag.getName(), e);
        }
    }

    public static void debugPair(final String key, final String value) {
        if (ServerConfig.getInstance().isDebugMode()) {
            Log.d("quaveren", key + ":" + value);
        }
    }

    public static void debugThrowable(final Throwable e) {
        if (ServerConfig.getInstance().isDebugMode()) {
            Log.d("quaveren", "" + e);
        }
    }

    /**
     * <pre>
     * 新信息
     */
    public static void info(final String msg) {
        if (ServerConfig.getInstance().isDebugMode()) {
            Log.i("quaveren", "" + msg);
        }
    }

    /**
     * <pre>
     * 警告
     */

    public static void warn(final Throwable e) {
        if (ServerConfig.getInstance().isDebugMode()) {
            Log.w("quaveren", "" + e);
        }
    }

    /**
     * <pre>
     * 错误
     */

    public static void error(final String msg) {
        if (ServerConfig.getInstance().isDebugMode()) {
            Log.e("quaveren", "" + msg);
        }
    }

    public static void errorWithThrowable(final String msg, Throwable t) {
        if (ServerConfig.getInstance().isDebugMode()) {
            Log.e("quaveren", "" + msg, t);
        }
    }

    /**
     * The Throwable is created inside formatMessage, so frame 0 is formatMessage and frame 1 is
     * debugWithTag, which makes frame 2 the code that called debugWithTag.
     */
    private static final int MAX_CALL_INDEX = 2;

    /**
     * Formats the message, then prefixes the current thread id and the caller's short class and
     * method name, for example "[12] Outer.onCreate: hello".
     */
    private static String formatMessage(final String message, Object... args) {
        String formatted = message;
        if (args != null) {
            formatted = String.format(Locale.US, message, args);
        }
        StackTraceElement[] stElements = new Throwable().fillInStackTrace().getStackTrace();
        int callIndex = MAX_CALL_INDEX;
        while (callIndex < stElements.length && stElements[callIndex].getClass().equals(AppLogger.class)) {
            callIndex++;
        }
        String callName = "<unknown>";
        if (callIndex < stElements.length) {
            String fullClassName = stElements[callIndex].getClassName();
            // Strips the package and then any outer class, so "a.b.Outer$Inner" becomes "Inner".
            String className = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);
            String innerClassName = className.substring(className.lastIndexOf('$') + 1);
            callName = innerClassName + "." + stElements[callIndex].getMethodName();
        }
        String msg = String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), callName, formatted);
        return msg;
    }

    public static void writeCrashLog(String msg) {
        // The name is the prefix followed by the date, so every call on the same day appends to
        // the same file.
        String fileName = "crush" + DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
        writeLogFile(msg, fileName);
    }

    public static void writePushLog(String msg) {
        if (ServerConfig.getInstance().isDebugMode()) {
            String fileName = "push" + DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
            writeLogFile(msg, fileName);
        }
    }

    public static void writeLogFile(String msg, String fileName) {
        // 确认文件路径
        String filePath = ServerConfig.getInstance().getToken();
        if (!TextUtils.isEmpty(filePath)) {
            // 在消息前加上当前时间
            msg = DateFormat.format("yyyy/MM/dd/ kk:mm:ss", System.currentTimeMillis()).toString() + " " + msg;

            File logFile = new File(filePath, fileName);
            try {
                FileWriter mfw = new FileWriter(logFile, true);
                BufferedWriter mbw = new BufferedWriter(mfw);
                mbw.write(msg);
                mbw.newLine();
                mbw.close();
                mfw.close();
            } catch (Exception e) {
                // I/O failures only show in logcat in debug mode and never reach the caller.
                debugThrowableWithTag(AppLogger.class, e);
            }
        }
    }
}
