/*
 * Runs one watchdog tick per message. It finds the package of the top task, clears the owner's
 * running flag if that package is not whitelisted, adds the interval to the elapsed time, and then
 * either reposts itself or stops the service.
 */
package com.quaveren.quaveren.service;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

import java.util.List;

class WatchdogHandler extends Handler {
	final CKWatchdogService owner;
    WatchdogHandler(CKWatchdogService owner) {
    	this.owner = owner;
	}
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // Asks for just the most recent task; its top activity belongs to the foreground app.
            List<ActivityManager.RunningTaskInfo> taskList = owner.activityManager.getRunningTasks(1);

            ActivityManager.RunningTaskInfo runningTaskInfo = taskList.get(0);

            String runningActivity = runningTaskInfo.topActivity.getPackageName();
            ApplicationInfo applicationInfo = owner.packageManager.getApplicationInfo(runningActivity, PackageManager.GET_META_DATA);
            String applicationName = owner.packageManager.getApplicationLabel(applicationInfo).toString();
            if (!owner.whitelistPackages.contains(runningActivity)) {
                ToastUtil.show("常客已退入后台");
                owner.running = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        	AppLogger.debugThrowable(e.getCause());
        }
        owner.elapsedMs += owner.checkIntervalMs;

        // Both the flag and the time window must hold. At 1000 ms per tick, the tenth tick reaches
        // exactly 10000 and goes on, and the eleventh reaches 11000 and stops, so at most eleven
        // checks run.
        if( owner.running && (owner.elapsedMs <= 10000 )) {
            owner.watchdogHandler.sendEmptyMessageDelayed(0, owner.checkIntervalMs);
        } else {
            owner.stopSelf();
        }
    }
}
