/*
 * Background thread that runs the user detail screen's uploadAvatar for path, keeping the upload
 * off the calling thread.
 */
package com.quaveren.quaveren.activity;

class UserAvatarThread extends Thread {
    private final UserDetailInfoActivity activity;
    private final String path;

    UserAvatarThread(UserDetailInfoActivity activity, String path) {
        super();
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.uploadAvatar(path);
    }
}
