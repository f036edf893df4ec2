package com.quaveren.quaveren.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Periodic home refresh: each start arms one UpdateEvent 20 minutes later (through
 * UserHomeHandler, replacing a tick still pending); stopping the service drops it.
 */
public class UserHomeService extends Service {

    final Handler handler = new UserHomeHandler(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeMessages(3);
        handler.sendEmptyMessage(4);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
