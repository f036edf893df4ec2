/*
 * Stores third-party login credentials in their own preferences file: the wx access token, refresh
 * token and open id, plus the Weibo uid, tokens and expiry taken from an Oauth2AccessToken. Tokens
 * and ids go through putString and are encrypted.
 */
package com.quaveren.quaveren.cache;

import android.content.SharedPreferences;

import com.quaveren.quaveren.QuaverenApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class ThirdPartyPrefs {
	private static PrefsStore prefs = null;
	
	private static PrefsStore getPrefs(){
		if(prefs == null){
			SharedPreferences account_sp = PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "plugin_sharedpref");
			prefs = new PrefsStore(account_sp);
		}
		return prefs;
	}	
	private static final String KEY_WX_ACCESS_TOKEN = "wx_access_token";
	public static void setWxAccessToken(String access_token) {
		getPrefs().putString(KEY_WX_ACCESS_TOKEN, access_token);
	}
	public static String getWxAccessToken() {
		return getPrefs().getString2(KEY_WX_ACCESS_TOKEN, "");
	}
	
	private static final String KEY_WX_REFRESH_TOKEN = "wx_refresh_token";
	public static void setWxRefreshToken(String refresh_token) {
		getPrefs().putString(KEY_WX_REFRESH_TOKEN, refresh_token);
	}

	private static final String KEY_WX_OPEN_ID = "wx_open_id";
	public static void setWxOpenId(String open_id) {
		getPrefs().putString(KEY_WX_OPEN_ID, open_id);
	}
	
	public static String getWxOpenId(){
		return getPrefs().getString2(KEY_WX_OPEN_ID, "");
	}

    /**
     * A null token writes nothing. The expiry goes through putLong, so it is kept as a plain
     * decimal string, while the uid and both tokens are encrypted. Each field commits separately.
     */
    public static void saveWeiboToken(Oauth2AccessToken accessToken) {
        if (accessToken != null) {
            getPrefs().putString("wb_uid", accessToken.getUid());
            getPrefs().putString("wb_access_token", accessToken.getToken());
            getPrefs().putString("wb_refresh_token", accessToken.getRefreshToken());
            getPrefs().putLong("wb_expires_in", accessToken.getExpiresTime());
        }
    }

}
