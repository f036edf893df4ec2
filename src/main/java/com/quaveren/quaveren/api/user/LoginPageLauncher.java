/*
 * Runnable posted at the end of AccountManager.logout. It opens the login entry activity unless
 * that activity is already on top, so repeated logouts do not stack login pages.
 */
package com.quaveren.quaveren.api.user;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.activity.LoginRegistEnteranceActivity;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.lib.server.http.AppLogger;

class LoginPageLauncher implements Runnable {
	final AccountManager manager;
	
	LoginPageLauncher(AccountManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		if (!DeviceInfo.isActivityOnTop(QuaverenApplication.getAppContext(),
				LoginRegistEnteranceActivity.class)) {
			LoginRegistEnteranceActivity.start(QuaverenApplication.getAppContext());
			AppLogger.debug("cktip = 启动登录页面");
		} else {
			AppLogger.debug("cktip = 登录页面已在栈顶");
		}
	}
	
}
