/*
 * Drives Weibo login. authorize starts SSO, and the hosting Activity must forward its
 * onActivityResult here so the SDK can finish. AuthListener then stores the token and calls
 * fetchUserInfo, and UserInfoListener stores the profile and calls UserCallback. token, user and
 * userCallback are package-visible so those two listeners can reach them.
 */
package com.quaveren.quaveren.api.user.weibo;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class WeiboAuth {
	
	private AuthInfo authInfo;
	private SsoHandler ssoHandler;
	private Activity activity;
	/**
	 * Set by AuthListener on completion; null until authorization finishes.
	 */
	Oauth2AccessToken token;
	User user;
	private UsersAPI usersApi;
	UserCallback userCallback;
	
	public interface UserCallback {
		void onUserLoaded(User user);
	}
	
	public WeiboAuth(Activity activity, UserCallback userCallback) {
		this.userCallback = userCallback;
		this.activity = activity;
		authInfo = new AuthInfo(activity, "YOUR_WEIBO_APP_KEY",
				"http://www.redirect.example", "email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write");
	}
	
	private SsoHandler createSsoHandler() {
		return new SsoHandler(activity, authInfo);
	}
	
	public Oauth2AccessToken getToken() {
		return token;
	}
	
	public void authorize() {
		// Created once and reused, so the result forwarded through onActivityResult reaches the
		// same handler that started the flow.
		if (ssoHandler == null) {
			ssoHandler = createSsoHandler();
		}
		ssoHandler.authorize(new AuthListener(this));
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before authorize has been called there is no handler, and the result is dropped.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Needs the token set by a successful authorization; its uid must be numeric, or parseLong
	 * throws NumberFormatException.
	 */
	public void fetchUserInfo() {
		usersApi = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", token);
		long uid = Long.parseLong(token.getUid());
		usersApi.show(uid, new UserInfoListener(this));
	}
	
}
