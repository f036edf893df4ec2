package com.quaveren.quaveren.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The name the newer screens use for {@link DisplayUtils}, with the status bar height.
 */
public class DimenUtil extends DisplayUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics2();
    }

    /** The system status bar height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
