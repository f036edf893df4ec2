package com.quaveren.quaveren.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaveren.quaveren.activity.CKMapActivity;

/**
 * The names the newer screens use for {@link IntentUtil#createActivityIntent}, plus opening the
 * map screen on a poi.
 */
public class IntentUtils {

    public static Intent createIntent(Context context, Class<?> cls) {
        return IntentUtil.createActivityIntent(context, cls, null);
    }

    public static Intent createIntent(Context context, Class<?> cls, Bundle extras) {
        return IntentUtil.createActivityIntent(context, cls, extras);
    }

    public static Intent buildIntent(Context context, Class<?> cls, Bundle extras) {
        return IntentUtil.createActivityIntent(context, cls, extras);
    }

    public static Intent newIntent(Context context, Class<?> cls) {
        return IntentUtil.createActivityIntent(context, cls, null);
    }

    public static Intent newIntent(Context context, Class<?> cls, Bundle extras) {
        return IntentUtil.createActivityIntent(context, cls, extras);
    }

    /**
     * Opens CKMapActivity with a marker at poi ("lat,lng"); name is the title and the address
     * line, from tells the screen where it was opened from.
     */
    public static void openMap(Context context, String poi, String name, String from) {
        Intent intent = IntentUtil.createActivityIntent(context, CKMapActivity.class, null);
        intent.putExtra("comefrom", from);
        intent.putExtra("intentkey_maptitle", name);
        intent.putExtra("intentkey_poi", poi);
        intent.putExtra("intentkey_address", name);
        context.startActivity(intent);
    }
}
