/*
 * Handler on the user detail screen that maps message codes to progress changes: 100 hides the
 * progress indicator, 101 shows it, and any other code is ignored.
 */
package com.quaveren.quaveren.activity;

import android.os.Handler;
import android.os.Message;

class UserDetailHandler extends Handler {
    private final UserDetailInfoActivity activity;

    UserDetailHandler(UserDetailInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.hideProgress();
                break;
            case 101:
                activity.showProgress();
                break;
        }
    }
}
