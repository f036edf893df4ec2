/*
 * Refreshes member information over and over while a user is logged in. A start command runs an
 * update at once if logged in, or cancels pending work if not. The membership auto-update reports
 * back through the LoginCallback methods; success, failure and cancel each schedule code 3 on a
 * MembershipUpdateHandler, which calls startUpdates again. The running flag, shared with that
 * handler, ends the cycle after logout or destruction.
 */
package com.quaveren.quaveren.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.quaveren.quaveren.api.MemberUpdateManager;
import com.quaveren.quaveren.api.membership.LoginCallback;
import com.quaveren.quaveren.api.membership.MembershipManager;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.lib.server.http.AppLogger;

/**
 * 此服务负责请求会员信息更新
 * 
 */
public class MembershipUpdateService extends Service implements LoginCallback {
	
	@Override
	public void onCreate() {
		super.onCreate();
		AppLogger.debug("membershp update service : onCreate");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Set by startUpdates and checkLoginAndRefresh, and cleared by stopUpdates. Repeated start
	 * commands use it to avoid running an extra update.
	 */
	boolean running = false;
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.debug("membershp update service : onStart");
		// A start command while logged out also removes any pending refresh.
		if(!AccountManager.getInstance().isLoggedIn()) {
			stopUpdates();
		} else if(running == false){
			startUpdates();
		}
		return START_STICKY;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new MembershipUpdateHandler(MembershipUpdateService.this);
	@Override
	public void onSuccess(MemberServerLoginModel.AuthSuccessInfo info) {
		AppLogger.debug("ship_result success ");
		checkLoginAndRefresh();
	}
	@Override
	public void onFailure(MembershipManager.AuthState state) {
		AppLogger.debug("ship_result fail ");
		checkLoginAndRefresh();
	}
	@Override
	public void onWait(int waitTime) {
		
	}
	@Override
	public void onCancel() {
		AppLogger.debug("ship_result cancle ");
		checkLoginAndRefresh();
	}

	private void stopUpdates() {
		handler.removeMessages(3);
		running = false;
	}
	
	/**
	 * Runs after each finished auto-update and checks login again, so logging out ends the cycle
	 * instead of queuing another round.
	 */
	private void checkLoginAndRefresh() {
		if(AccountManager.getInstance().isLoggedIn() == false) {
			stopUpdates();
		} else {
			running = true;
			// The next update, 20 minutes on, as the user home service's.
			handler.sendEmptyMessageDelayed(3, 1200000L);
		}
	}

	/**
	 * Called from onStartCommand and, on code 3, by the handler. It starts the membership
	 * auto-update, which answers through this object's callbacks, and also a separate member-data
	 * update.
	 */
	final void startUpdates() {
		running =  true;
		MembershipManager.getInstance().autoUpdate(this);
		MemberUpdateManager.getInstance().update();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopUpdates();
		AppLogger.debug("membershp update service : onDestroy");
	}
}
