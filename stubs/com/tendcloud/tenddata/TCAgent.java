package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TalkingData analytics SDK class of the same name (the service can't be had
 * here). It sends nothing anywhere: each call is recorded, in order, in {@link #getRecorded()},
 * e.g. "init:YOUR_TALKINGDATA_APP_ID:channel", "onResume:MainActivity", "onEvent:name".
 */
public final class TCAgent {

    /** The SDK's own log switch. */
    public static boolean LOG_ON = true;

    private static final List<String> recorded = new ArrayList<String>();

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channelId) {
        record("init:" + appId + ":" + channelId);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        record("setReportUncaughtExceptions:" + enabled);
    }

    public static void onResume(Activity activity) {
        record("onResume:" + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("onPause:" + activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart:" + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent:" + eventId);
    }

    private static synchronized void record(String call) {
        recorded.add(call);
    }

    /** A copy of the calls so far, oldest first. */
    public static synchronized List<String> getRecorded() {
        return new ArrayList<String>(recorded);
    }
}
