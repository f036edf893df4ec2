/*
 * Caches API response JSON in its own encrypted preferences file. saveResponseAsync hands a key
 * and JSON text to a PrefsSaveThread, which writes through getPrefs. The getters parse two fixed
 * keys into model lists, and hasResponse checks whether a given key holds any text. Readers return
 * null on empty or unparsable text.
 */
package com.quaveren.quaveren.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.model.GroupListModel;
import com.quaveren.quaveren.model.MemberShipListModel;
import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;

public class ResponsePrefs {
	private static PrefsStore prefs = null;
	
	/**
	 * Package-private so that PrefsSaveThread can write into the same lazily opened file.
	 */
	static PrefsStore getPrefs(){
		if(prefs == null){
			SharedPreferences account_sp = PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "response_sharedpref");
			prefs = new PrefsStore(account_sp);
		}
		return prefs;
	}
    
    /**
     * Starts a new thread on each call and returns at once. Saves to the same key from separate
     * calls have no fixed order, and a read right after this call may still see the old value.
     */
    public static void saveResponseAsync(String key, String json){
        new PrefsSaveThread(key, json).start();
    }
    
    private static final String KEY_GROUPONCHOOSE_LIST = "response_grouponchooselist";
    public static ArrayList<GroupListModel.GroupItemInfo> getGroupOnChooseList(){
        ArrayList<GroupListModel.GroupItemInfo> chooselist = null;
        String chooselist_json = getPrefs().getString2(KEY_GROUPONCHOOSE_LIST, "");
        if(!TextUtils.isEmpty(chooselist_json)){
            try{
                chooselist = (ArrayList<GroupListModel.GroupItemInfo>)JSONArray.parseArray(chooselist_json, GroupListModel.GroupItemInfo.class);
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        
        return chooselist;
    }
    
    
    private static final String KEY_MEMBERSHIP_INTRODUCTION = "response_membershipintroduction";
    public static ArrayList<MemberShipListModel.MemberShipItem> getMembershipIntroList() {
        ArrayList<MemberShipListModel.MemberShipItem> membershipList = null;
        String list_json = getPrefs().getString2(KEY_MEMBERSHIP_INTRODUCTION, "");
        if (!TextUtils.isEmpty(list_json)) {
            try {
                membershipList = (ArrayList<MemberShipListModel.MemberShipItem>)JSONArray.parseArray(list_json, MemberShipListModel.MemberShipItem.class);
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }

        return membershipList;
    }
    
    /**
     * 是否含有api响应的缓存
     * @param api_key
     * @return
     */    
    public static boolean hasResponse(String api_key){
    	// True for any non-empty value after decryption, without checking that the value parses.
    	String cache_Json = getPrefs().getString2(api_key, "");
    	return !TextUtils.isEmpty(cache_Json);
    }
}
