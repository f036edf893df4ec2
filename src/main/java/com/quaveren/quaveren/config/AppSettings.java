package com.quaveren.quaveren.config;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.cache.PrefsStore;

/**
 * Settings of the schedule tab, in "app_settings": whether to ask about syncing the phone's
 * calendar (asked once), whether its events may be shown (the calendar permission is granted),
 * and which sample schedule types are still shown (their type digits, e.g. "12356").
 */
public class AppSettings {

    /** Flight, hotel, catering, meeting and memo samples, as the list shows them. */
    private static final String ALL_EXAMPLE_TYPES = "12356";

    private static final String KEY_CALENDAR_SYNC_PROMPTED = "calendar_sync_prompted";
    private static final String KEY_EXAMPLE_TYPES = "example_types";

    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "app_settings");
        }
        return prefs;
    }

    /** True the first time only; the question is then recorded as asked. */
    public static boolean shouldPromptCalendarSync() {
        if (getPrefs().getBoolean(KEY_CALENDAR_SYNC_PROMPTED, false)) {
            return false;
        }
        getPrefs().edit().putBoolean(KEY_CALENDAR_SYNC_PROMPTED, true).apply();
        return true;
    }

    /** The phone's calendar events may be read once the user has granted the calendar permission. */
    public static boolean isLocalCalendarEnabled() {
        Context context = QuaverenApplication.getAppContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getExampleTypes() {
        return getPrefs().getString(KEY_EXAMPLE_TYPES, ALL_EXAMPLE_TYPES);
    }

    public static void setExampleTypes(String types) {
        getPrefs().edit().putString(KEY_EXAMPLE_TYPES, types).apply();
    }
}
