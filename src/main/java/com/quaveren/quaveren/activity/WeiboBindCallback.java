/*
 * Passes the id of the authorised Weibo user to AccountSafeActivity.bindWbToken. The user's name
 * is only logged.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.user.weibo.WeiboAuth;
import com.quaveren.lib.server.http.AppLogger;
import com.sina.weibo.sdk.openapi.models.User;

/**
 * 此 Callback 只是起一个微博授权获取信息的作用
 * @see WeiboAuth.UserCallback
 */
class WeiboBindCallback implements WeiboAuth.UserCallback {

	final AccountSafeActivity activity;

	WeiboBindCallback(AccountSafeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUserLoaded(User user) {
		AppLogger.debug("微博授权获取成功" + user.name);
		activity.bindWbToken(user.id);
	}

}
