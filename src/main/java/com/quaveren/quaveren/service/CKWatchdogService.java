/*
 * Watches the foreground app for a short window after the service starts, and stops the service
 * once an app outside a package whitelist comes to the front or the window runs out. onCreate
 * builds the whitelist. onStartCommand fetches the system managers and sends the first message to
 * a WatchdogHandler. On every tick that handler reads and changes this object's fields (running,
 * elapsedMs, checkIntervalMs, whitelistPackages and both managers) and then reposts itself.
 * onStartCommand must run before the first tick, because the handler dereferences both managers.
 */
package com.quaveren.quaveren.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class CKWatchdogService extends Service{
	/**
	 * Keeps repeated start commands from launching a second polling chain. It is cleared by
	 * onDestroy, or by the handler when a non-whitelisted package is in front, and that makes the
	 * same tick stop the service.
	 */
	boolean running = false;
    ActivityManager activityManager;
    PackageManager packageManager; 
    int checkIntervalMs = 1000;
    /**
     * Grows by checkIntervalMs after every check. The handler stops once it passes 10000 ms.
     */
    int elapsedMs = 0;
    List<String> whitelistPackages = new ArrayList<String>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    //构建白名单列表
    @Override
    public void onCreate() {
        super.onCreate();
        whitelistPackages.add("com.quaveren.quaveren");
        whitelistPackages.add("com.android.phone");
        whitelistPackages.add("com.android.mms");
        whitelistPackages.add("com.android.contacts");
        // Adds null when no default home app is chosen, so in that case no launcher is
        // whitelisted.
        whitelistPackages.add(getHomeLauncherPackage(this));
        
        AppLogger.info(whitelistPackages.toString());
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	AppLogger.debug("watchdog开启");
        if(!running) {
            packageManager = getPackageManager();
            running = true;
            activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            watchdogHandler.sendEmptyMessage(0);
        }
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /**
     * 获取手机的Home System launcher的包名用于设置白名单列表
     * @param context 上下文
     * @return launcher包名，没有默认Home时为null
     */
    public static String getHomeLauncherPackage(Context context){  
        final Intent intent = new Intent(Intent.ACTION_MAIN);  
        intent.addCategory(Intent.CATEGORY_HOME);  
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);  
        if(res.activityInfo == null) {  
            // should not happen. A home is always installed, isn't it?  
            return null;  
        }  
        // When the package answering the home intent is the platform's own "android" package, the
        // resolver chooser would open, meaning the user has picked no default home app.
        if(res.activityInfo.packageName.equals("android")) {  
            // No default selected Home  
            return null;  
        } else {  
            return res.activityInfo.packageName;  
        }  
    }  
    
    /**
     * Built during field initialization on the main thread, so it uses that thread's Looper and
     * every tick runs there.
     */
    Handler watchdogHandler = new WatchdogHandler(this);
}
