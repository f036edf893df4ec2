/*
 * Runnable that shows a newly chosen avatar from a local file path in the user detail screen's
 * avatar view.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.lib.server.http.AppLogger;
import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarCacheRunnable implements Runnable {
    private final String path;
    private final UserDetailInfoActivity activity;

    AvatarCacheRunnable(UserDetailInfoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        AppLogger.debug(".............." + path);
        // Both image loader caches are emptied before display, which drops every cached image, not
        // only the avatar, so the view cannot show a stale cached copy.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().displayImage("file://" + path, activity.avatarView, activity.displayOptions);
    }
}
