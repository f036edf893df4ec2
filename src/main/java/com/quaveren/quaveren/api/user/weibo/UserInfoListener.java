/*
 * Handles the Weibo profile response requested by WeiboAuth.fetchUserInfo. It parses the response
 * into auth.user and passes it to the UserCallback when one was given; an empty response or an
 * error only shows a toast.
 */
package com.quaveren.quaveren.api.user.weibo;

import android.text.TextUtils;

import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.User;

class UserInfoListener implements RequestListener {
	final WeiboAuth auth;
	
	UserInfoListener(WeiboAuth auth) {
		this.auth = auth;
	}
	
	@Override
	public void onWeiboException(WeiboException e) {
		// Logs the exception's cause, not the exception itself.
		AppLogger.debugThrowableWithTag(getClass(), e.getCause());
		ToastUtil.show("获取微博用户信息异常");
	}
	
	@Override
	public void onComplete(String response) {
		if (TextUtils.isEmpty(response)) {
			ToastUtil.show("获取微博用户信息为空");
		}else {
			auth.user = User.parse(response);
			if (auth.userCallback != null) {
				auth.userCallback.onUserLoaded(auth.user);
			}
		}
	}
	
}
