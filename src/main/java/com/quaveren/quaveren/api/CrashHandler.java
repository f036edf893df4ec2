package com.quaveren.quaveren.api;

import android.util.Log;

import com.quaveren.lib.server.http.AppLogger;

/**
 * Writes an uncaught exception to the crash log, then hands it on to the handler that was the
 * default before this one.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AppLogger.writeCrashLog(Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
