/*
 * Checks every 5 ms, through the activity's handler, until the decor view has a window token. It
 * then calls onWindowReady.
 */
package com.quaveren.quaveren.activity;

class LoginEntranceDecorWaiter implements Runnable {
    final LoginRegistEnteranceActivity activity;

    LoginEntranceDecorWaiter(LoginRegistEnteranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // retry until the window is attached
        if (this.activity.getWindow().getDecorView().getWindowToken() != null) {
            this.activity.onWindowReady();
            // Removing any queued posts of this runnable stops a pending retry from calling
            // onWindowReady a second time.
            this.activity.handler.removeCallbacks(this);
        } else {
            this.activity.handler.postDelayed(this, 5L);
        }

    }
}
