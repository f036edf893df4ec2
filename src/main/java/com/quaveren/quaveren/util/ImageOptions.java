package com.quaveren.quaveren.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The names the newer screens use for {@link BitmapUtil}'s display options.
 */
public class ImageOptions {

    public static DisplayImageOptions create(int loadingRes, int failRes) {
        return BitmapUtil.createDisplayOptions(loadingRes, failRes);
    }

    public static DisplayImageOptions buildOptions(int loadingRes, int failRes) {
        return BitmapUtil.createDisplayOptions(loadingRes, failRes);
    }

    public static DisplayImageOptions withDefaults(int loadingRes, int failRes) {
        return BitmapUtil.createDisplayOptions(loadingRes, failRes);
    }

    public static DisplayImageOptions defaultOptions() {
        return BitmapUtil.defaultDisplayOptions();
    }

    /** Avatars: cached, corners rounded by radiusDp. */
    public static DisplayImageOptions avatar(int radiusDp) {
        return BitmapUtil.roundedDisplayOptions(radiusDp);
    }
}
