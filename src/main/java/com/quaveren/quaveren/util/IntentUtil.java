package com.quaveren.quaveren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 构造启动页面的Intent
 */
public class IntentUtil {

    /**
     * Builds an explicit intent for the given screen with the extras (may be null). A context
     * that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android needs to start it.
     */
    public static Intent createActivityIntent(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
