/*
 * Holds a separate preferences file, opened lazily on first use. Its only operation, clear, wipes
 * that file and is called from AccountPrefs.clearAccountCache.
 */
package com.quaveren.quaveren.cache;

import android.content.SharedPreferences;

import com.quaveren.quaveren.QuaverenApplication;

public class AccountRecordPrefs {
	private static PrefsStore prefs = null;
	
	private static PrefsStore getPrefs(){
		if(prefs == null){
			SharedPreferences account_sp = PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "account_record_pref");
			prefs = new PrefsStore(account_sp);
		}
		return prefs;
	}
	
    public static void clear() {
        getPrefs().clear2();
    }
}
