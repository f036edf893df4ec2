/*
 * Eagerly created singleton that lazily builds one shared Weibo share API.
 */
package com.quaveren.quaveren.api.user.weibo;

import android.content.Context;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareFactory {
	
	private static WeiboShareFactory instance = new WeiboShareFactory();
	private IWeiboShareAPI api;
	
	private WeiboShareFactory() {
		
	}
	
	public static WeiboShareFactory getInstance() {
		return instance;
	}
	
	public IWeiboShareAPI getApi(Context context) {
		// Built from the first context passed in; later calls return the same instance and ignore
		// their context.
		if (api == null) {
			api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
		}
		return api;
	}
	
}
