/*
 * Receives the result of the Weibo SSO authorization started by WeiboAuth.authorize. On success it
 * parses the access token into the WeiboAuth. Only a valid session is saved to ThirdPartyPrefs and
 * followed by the user-info fetch. Errors and cancel only show a toast.
 */
package com.quaveren.quaveren.api.user.weibo;

import android.os.Bundle;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.ThirdPartyPrefs;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class AuthListener implements WeiboAuthListener {
	
	final WeiboAuth auth;
	
	AuthListener(WeiboAuth auth) {
		this.auth = auth;
	}
	
	@Override
	public void onWeiboException(WeiboException e) {
		AppLogger.debug("微博授权异常" + e.getMessage());
		ToastUtil.show("微博授权异常:" + e.getMessage());
	}
	
	@Override
	public void onComplete(Bundle bundle) {
		AppLogger.debug("微博授权成功");
		// The token is stored on auth before the session check, so getToken returns it whether or
		// not that check passes.
		auth.token = Oauth2AccessToken.parseAccessToken(bundle);
		if (auth.token.isSessionValid()) {
			ThirdPartyPrefs.saveWeiboToken(auth.token);
			auth.fetchUserInfo();
		}else {
			ToastUtil.show("access token invalid");
		}
	}
	
	@Override
	public void onCancel() {
		AppLogger.debug("微博授权取消");
		ToastUtil.show(R.string.wb_cancle_auth);
	}
	
}
