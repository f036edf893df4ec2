/*
 * Builds a WBLoginRequestInfo from the loaded Weibo user and the current auth token, stores it on
 * LoginActivity, and starts a login with it.
 */
package com.quaveren.quaveren.activity;

import com.quaveren.quaveren.api.user.weibo.WeiboAuth;
import com.quaveren.quaveren.model.WBLoginModel;
import com.quaveren.lib.server.http.AppLogger;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboLoginCallback implements WeiboAuth.UserCallback {
	
	final LoginActivity activity;
	
	WeiboLoginCallback(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onUserLoaded(User user) {
		AppLogger.debug("微博授权获取成功" + user.name);

		activity.weiboRequestInfo = new WBLoginModel.WBLoginRequestInfo();
		activity.weiboRequestInfo.accessToken = activity.weiboAuth.getToken().getToken();
		activity.weiboRequestInfo.wuid = user.id;
		// Gender becomes "1" for "m", "2" for "f" and "3" for any other value.
		if (user.gender.equals("m")) {// male
			activity.weiboRequestInfo.gender = "1";
		} else if (user.gender.equals("f")) {// female
			activity.weiboRequestInfo.gender = "2";
		} else {
			activity.weiboRequestInfo.gender = "3";
		}
		activity.weiboRequestInfo.intro = user.description;
		activity.weiboRequestInfo.living = user.location;
		activity.weiboRequestInfo.nickName = user.name;
		// Profession is always sent empty, and the avatar uses the user's high-resolution image.
		activity.weiboRequestInfo.profession = "";
		activity.weiboRequestInfo.avatar = user.avatar_hd;
		activity.loginWithWeiboInfo(activity.weiboRequestInfo);
	}

}
