package com.quaveren.quaveren.activity;

/**
 * The name LoginActivity gives its Weibo sign-in callback (inside LoginActivity the simple name
 * WeiboLoginCallback is its server-answer class); the work is WeiboLoginCallback's.
 */
class LoginWeiboAuthListener extends WeiboLoginCallback {

	LoginWeiboAuthListener(LoginActivity activity) {
		super(activity);
	}

}
