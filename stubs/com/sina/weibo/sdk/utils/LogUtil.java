package com.sina.weibo.sdk.utils;

import android.util.Log;

/**
 * Stand-in for the Weibo SDK class of the same name (the real SDK can't be had here): the SDK's
 * log switch. Once enabled, the Weibo stand-ins log each answer they give.
 */
public final class LogUtil {

    private static boolean enabled;

    private LogUtil() {
    }

    public static void enableLog() {
        enabled = true;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
