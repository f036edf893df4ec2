package com.quaveren.quaveren.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The hot-fix (patch) service. The program never starts it: PatchInfoModel only logs its patch
 * list under this class's name.
 */
public class HotFixService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
