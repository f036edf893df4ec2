/*
 * Runnable whose only action is hiding the registration info screen's progress indicator.
 */
package com.quaveren.quaveren.activity;

class RegistInfoRefreshRunnable implements Runnable {
    private final RegistInfoPerfectActivity activity;

    RegistInfoRefreshRunnable(RegistInfoPerfectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideProgress();
    }
}
