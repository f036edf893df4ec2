/*
 * Runnable that decodes the avatar file at path into a bitmap sampled for a 60 dp by 60 dp target
 * and sets it on the registration screen's avatar view.
 */
package com.quaveren.quaveren.activity;

import android.graphics.Bitmap;

import com.quaveren.quaveren.util.BitmapUtil;
import com.quaveren.quaveren.util.DisplayUtils;

class AvatarLoadRunnable implements Runnable {
    private final String path;
    private final RegistInfoPerfectActivity activity;

    AvatarLoadRunnable(RegistInfoPerfectActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapUtil.decodeSampledFile(activity, path,
                DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60));
        activity.avatarView.setImageBitmap(bitmap);
    }
}
