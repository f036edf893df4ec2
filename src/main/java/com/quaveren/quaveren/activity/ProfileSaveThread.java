/*
 * Background thread that uploads the registration avatar at path by calling the activity's
 * uploadAvatarToServer off the main thread.
 */
package com.quaveren.quaveren.activity;

class ProfileSaveThread extends Thread {
    private final String path;
    private final RegistInfoPerfectActivity activity;

    ProfileSaveThread(RegistInfoPerfectActivity activity, String path) {
        super();
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.uploadAvatarToServer(path);
    }
}
