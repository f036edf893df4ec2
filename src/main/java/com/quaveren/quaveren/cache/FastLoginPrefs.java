/*
 * Keeps the data for a quick later login in its own file: the phone number with a login type, and
 * the last logged-in account as JSON. AccountPrefs.clearAccountCache clears only the account and
 * record files, so these values remain after that call. PrefsStore.clearAllPrefs still wipes them
 * once this file has been opened.
 */
package com.quaveren.quaveren.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.lib.server.http.AppLogger;

public class FastLoginPrefs {
	private static PrefsStore prefs = null;
	
	private static PrefsStore getPrefs(){
		if(prefs == null){
			SharedPreferences account_sp = PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "fastlogin_sharedpref");
			prefs = new PrefsStore(account_sp);
		}
		return prefs;
	}
	
	public static void setAccountPhone(String accountPhone) {
	    // Writes type 1 next to the phone, each in a separate commit. The type is stored as a
	    // plain int, while the phone is encrypted.
	    getPrefs().putInt("fastlogin_type", 1);
	    getPrefs().putString("account_phone", accountPhone);
	}
	
	public static String getAccountPhone() {
	    return getPrefs().getString2("account_phone", "");
	}

	private static final String KEY_LAST_LOGIN_ACCOUNT = "lastlogin_account"; 
    /**
     * A null account stores an empty string, which getLastLoginAccount reads back as null.
     * Serialization errors are logged and the old value is kept.
     */
    public static void setLastLoginAccount(AccountInfo accountInfo){
        if (accountInfo == null) {
            getPrefs().putString(KEY_LAST_LOGIN_ACCOUNT, "");
        } else {
            try{
                String user_json = JSON.toJSONString(accountInfo);
                getPrefs().putString(KEY_LAST_LOGIN_ACCOUNT, user_json);
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }        
    }    
    /**
     * Returns null when the stored text is empty or unparsable, or when extraParse throws.
     */
    public static AccountInfo getLastLoginAccount() {
        String lastaccount_json = getPrefs().getString2(KEY_LAST_LOGIN_ACCOUNT, "");
        AccountInfo accountInfo = null;
        if(!TextUtils.isEmpty(lastaccount_json)){
            try{
                AppLogger.debug(lastaccount_json);
                accountInfo = JSON.parseObject(lastaccount_json, AccountInfo.class);
                accountInfo.extraParse();
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return accountInfo;
    }
    
	
	
}
