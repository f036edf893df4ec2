/*
 * Caches per-account data in one encrypted preferences file: the current user, the login flag,
 * membership cards, the @-friend list, flight and hotel search history, publish drafts, common
 * topics and a uid-to-remark map. Every method reaches the file through the lazily created
 * PrefsStore, so strings are encrypted with the device key while the login flag stays a plain
 * boolean. Lists and objects are stored as fastjson text and parsed again on every read. Readers
 * return null when the key is empty or parsing throws, and most writers log and swallow failures.
 * The add methods read, edit and rewrite the whole stored list, and clearAccountCache wipes this
 * file together with the account record file.
 */
package com.quaveren.quaveren.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.util.NumberParser;
import com.quaveren.quaveren.model.AccountInfo;
import com.quaveren.quaveren.model.AtListModel;
import com.quaveren.quaveren.model.BasePublishFeedRequest;
import com.quaveren.quaveren.model.FlightPublishFeedRequest;
import com.quaveren.quaveren.model.FlightSearchListModel;
import com.quaveren.quaveren.model.HotelPublishFeedRequest;
import com.quaveren.quaveren.model.HotelSearchListModel;
import com.quaveren.quaveren.model.MyCardListModel;
import com.quaveren.quaveren.model.TopicListModel;
import com.quaveren.lib.server.http.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountPrefs {
    private static PrefsStore prefs = null;
    
    /**
     * Opens the file on the first call. openPrefs also records it by name, so
     * PrefsStore.clearAllPrefs can wipe it later.
     */
    private static PrefsStore getPrefs(){
        if(prefs == null){
            SharedPreferences account_sp = PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "account_sharedpref");
            prefs = new PrefsStore(account_sp);
        }
        return prefs;
    }

    private static final String KEY_LAST_USER_JSON = "latest_user_json";
    /**
     * A null account is stored as an empty string, which getLatestUser reads back as no user. If
     * serialization throws, the error is only logged and the previous value stays in place.
     */
    public static void setLatestUser(AccountInfo accountInfo){
        if (accountInfo == null) {
            getPrefs().putString(KEY_LAST_USER_JSON, "");
        } else {
            try{
                String latest_user_json = JSON.toJSONString(accountInfo);
                getPrefs().putString(KEY_LAST_USER_JSON, latest_user_json);
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }        
    }
    
    /**
     * Returns null when nothing is stored or when parsing or extraParse throws. extraParse runs on
     * each parsed account before it is returned.
     */
    public static AccountInfo getLatestUser() {
        String latest_user_json = getPrefs().getString2(KEY_LAST_USER_JSON, "");
        AccountInfo accountInfo = null;
        if(!TextUtils.isEmpty(latest_user_json)){
            try{
                AppLogger.debug(latest_user_json);
                accountInfo = JSON.parseObject(latest_user_json, AccountInfo.class);
                accountInfo.extraParse();
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return accountInfo;
    }
    
    /**
     * 设置登录状态
     * @param isLogin true已经登录账号； false没有登录账号
     */  
    private static final String KEY_IS_LOGIN = "is_login"; 
    /**
     * Stored as a plain boolean, not encrypted. isLoggedIn then defaults to false when the key was
     * never written or after clearAccountCache.
     */
    public static void setLoggedIn(boolean isLogin){
        getPrefs().putBoolean(KEY_IS_LOGIN, isLogin);
    }
    
    /**
     * 获取登录状态
     * @return true已经登录账号； false没有登录账号
     */

    public static boolean isLoggedIn() {
        return getPrefs().getBoolean2(KEY_IS_LOGIN, false);
    }
        
    /**
     * 缓存会员卡列表
     * @param memberListJson
     */

    private static final String KEY_MEMBERSHIP_LIST = "membership_list"; 
    /**
     * The caller supplies ready JSON text, which is stored encrypted and only parsed when
     * getMembershipList reads it. Malformed text therefore shows up there as a null result.
     */
    public static void setMembershipListJson(String memberListJson){
        getPrefs().putString(KEY_MEMBERSHIP_LIST, memberListJson);
    }
    
    /**
     * 获取缓存的会员卡列表
     * @return
     */
    public static List<MyCardListModel.MembershipInfo> getMembershipList() {
        // This is null, not an empty list, when nothing is cached or the text fails to parse.
        List<MyCardListModel.MembershipInfo> list = null;
        String membershiplist_json = getPrefs().getString2(KEY_MEMBERSHIP_LIST, "");
        if(!TextUtils.isEmpty(membershiplist_json)){
            try{
            	list = JSON.parseArray(membershiplist_json, MyCardListModel.MembershipInfo.class);
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return list;
    }
    
    /**
     * 航空会员卡在前，酒店卡在后
     * @return
     */  
    public static ArrayList<MyCardListModel.MembershipInfo> getSortedMembershipList() {
        // The list is parsed fresh on every call, so removing items below changes only this local
        // copy, not the stored JSON.
        List<MyCardListModel.MembershipInfo> list = getMembershipList();
        ArrayList<MyCardListModel.MembershipInfo> sorted = null;
        // No cached list or an empty one gives null. A list whose items are all filtered out gives
        // an empty list.
        if(list != null && !list.isEmpty()){
            List<MyCardListModel.MembershipInfo> airlineList = new ArrayList<MyCardListModel.MembershipInfo>();
            List<MyCardListModel.MembershipInfo> hotelList = new ArrayList<MyCardListModel.MembershipInfo>();
            for (int i = 0; i < list.size(); i++) {
                MyCardListModel.MembershipInfo item = list.get(i);
                int level = NumberParser.parseIntOrZero(item.getMembership_benefit().getLevel());
                 if (level <= 0) {
                     // The i-- after remove keeps the index on the element that slid into slot i,
                     // so no card is skipped. Cards whose level parses to 0 or less are dropped
                     // this way.
                     list.remove(i);
                     i--;
                 } else {
                     // Types match case-insensitively. A card of any other type passes the level
                     // check but lands in neither list, so it is left out of the result.
                     String typeString = item.getMembership_benefit().getMembershipGroup().getType();
                     if (typeString.equalsIgnoreCase("airline")) {
                         airlineList.add(item);
                     } else if (typeString.equalsIgnoreCase("hotel")) {
                         hotelList.add(item);
                     }
                 }
            }
            // Airline cards come first, then hotel cards, each group in stored order. Example:
            // stored [hotel level 2, airline level 0, airline level 3] gives [airline level 3,
            // hotel level 2].
            sorted = new ArrayList<MyCardListModel.MembershipInfo>();
            sorted.addAll(airlineList);
            sorted.addAll(hotelList);
        }
        return sorted;
    }

    /**
     * 缓存@好友列表
     */  
    private static final String KEY_AT_FRI_LIST = "atfriendlist"; 
    /**
     * Returns null when nothing is cached or parsing fails. A failed cast to ArrayList is caught
     * and handled the same way.
     */
    public static ArrayList<AtListModel.AtModel> getAtFriendList() {
        ArrayList<AtListModel.AtModel> atList = null;
        String touser_json = getPrefs().getString2(KEY_AT_FRI_LIST, "");
        if (!TextUtils.isEmpty(touser_json)) {
            try {
                AppLogger.debug(touser_json);
                atList = (ArrayList<AtListModel.AtModel>) JSON.parseArray(touser_json, AtListModel.AtModel.class);
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return atList;
    }
    
    /**
     * Stores caller-supplied JSON as is; it is not validated here.
     */
    public static void setAtFriendListJson(String atListJson) {
        try {
            getPrefs().putString(KEY_AT_FRI_LIST, atListJson);
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
    }
    
    /**
     * 获取航班搜索历史记录
     * @return
     */
    private static final String KEY_FLIGHT_SEARCH="flightsearchlist";
    /**
     * Null when no history is stored or the stored text fails to parse.
     */
    public static ArrayList<FlightSearchListModel.FlightItem> getFlightSearchList() {
        ArrayList<FlightSearchListModel.FlightItem> list = null;
        String searchlist_json = getPrefs().getString2(KEY_FLIGHT_SEARCH, "");
        if(!TextUtils.isEmpty(searchlist_json)){
            try{
                AppLogger.debug(searchlist_json);
                list = (ArrayList<FlightSearchListModel.FlightItem>) JSON
                		.parseArray(searchlist_json,FlightSearchListModel.FlightItem.class);
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return list;
    }
    
    /**
     * Reads, edits and rewrites the whole history in one pass. The write comes last, so any
     * exception before it leaves the stored history unchanged.
     */
    public static void addFlightSearchItem(FlightSearchListModel.FlightItem item){
        try{
            ArrayList<FlightSearchListModel.FlightItem> searchlist = (ArrayList<FlightSearchListModel.FlightItem>) JSON.parseArray(
            		getPrefs().getString2(KEY_FLIGHT_SEARCH, ""),FlightSearchListModel.FlightItem.class);
            // A null parse result starts a new empty list.
            if(searchlist == null){
                searchlist = new ArrayList<FlightSearchListModel.FlightItem>();
            }
        
            //如果同样的条目存在，则先删除，然后再添加，以便将条目移动到最前面
            int goal = -1;
            int size = searchlist.size();
            // Matching is by id through equals. Stored ids may be null, but the new item's id must
            // not be null whenever the list is non-empty.
            for(int i = 0; i < size; i++){
                if(item.getId().equals(searchlist.get(i).getId())){
                    goal = i;
                    break;
                }
            }
            if(goal >= 0){
                searchlist.remove(goal);
            }
            searchlist.add(0, item);
            
            //列表多于一条时删除最后一条
            if(searchlist.size() > 1){
                searchlist.remove(searchlist.size() - 1);
            }
            getPrefs().putString(KEY_FLIGHT_SEARCH, JSON.toJSONString(searchlist));
        }catch(Exception e){
            AppLogger.debugThrowable(e.getCause());
        }
    }
    
    /**
     * 获取酒店搜索历史记录
     * @return
     */
    private static final String KEY_HOTEL_SEARCH="hotelsearchlist";
    /**
     * Same as getFlightSearchList, but for the hotel key: null when the stored text is empty or
     * unparsable.
     */
    public static ArrayList<HotelSearchListModel.HotelSearchItem> getHotelSearchList() {
        ArrayList<HotelSearchListModel.HotelSearchItem> list = null;
        String searchlist_json = getPrefs().getString2(KEY_HOTEL_SEARCH, "");
        if(!TextUtils.isEmpty(searchlist_json)){
            try{
                AppLogger.debug(searchlist_json);
                list = (ArrayList<HotelSearchListModel.HotelSearchItem>) JSON
                		.parseArray(searchlist_json,HotelSearchListModel.HotelSearchItem.class);
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return list;
    }
    
    /**
     * Same read-edit-rewrite flow as addFlightSearchItem, on the hotel key and matched by
     * HotelSearchItem ids. The final put runs only if every earlier step succeeds.
     */
    public static void addHotelSearchItem(HotelSearchListModel.HotelSearchItem item){
        try{
            ArrayList<HotelSearchListModel.HotelSearchItem> searchlist = (ArrayList<HotelSearchListModel.HotelSearchItem>) JSON.parseArray(
            		getPrefs().getString2(KEY_HOTEL_SEARCH, ""),HotelSearchListModel.HotelSearchItem.class);
            if(searchlist == null){
                searchlist = new ArrayList<HotelSearchListModel.HotelSearchItem>();
            }
        
            //如果同样的条目存在，则先删除，然后再添加，以便将条目移动到最前面
            int goal = -1;
            int size = searchlist.size();
            for(int i = 0; i < size; i++){
                if(item.getId().equals(searchlist.get(i).getId())){
                    goal = i;
                    break;
                }
            }
            if(goal >= 0){
                searchlist.remove(goal);
            }
            searchlist.add(0, item);
            
            //列表多于一条时删除最后一条
            if(searchlist.size() > 1){
                searchlist.remove(searchlist.size() - 1);
            }
            getPrefs().putString(KEY_HOTEL_SEARCH, JSON.toJSONString(searchlist));
        }catch(Exception e){
            AppLogger.debugThrowable(e.getCause());
        }
    }
    
    /**
     * 保存存入发表的信息草稿
     */   
    
    private static final String KEY_PUBLISH_DRAFTS = "publishfeeddrafts"; 
    /**
     * Restores each draft as a concrete request class chosen by its type field: 1 becomes
     * FlightPublishFeedRequest, 2 becomes HotelPublishFeedRequest, and a missing type field gives
     * BasePublishFeedRequest. Any other type value leaves data null, and that draft is skipped.
     */
    public static ArrayList<BasePublishFeedRequest> getPublishFeedDrafts() {
        ArrayList<BasePublishFeedRequest> drafts = null;
        String drafts_json = getPrefs().getString2(KEY_PUBLISH_DRAFTS, "");
        if(!TextUtils.isEmpty(drafts_json)){
            // The list is created before parsing, so if element k throws, the drafts before k are
            // still returned. An empty stored string returns null instead.
            drafts = new ArrayList<BasePublishFeedRequest>();
            try{
                AppLogger.debug(drafts_json);
                JSONArray draftsJson = JSONArray.parseArray(drafts_json);
                for (int i = 0; i < draftsJson.size(); i++) {
                    // An element that is not a JSON object throws here and ends the loop at that
                    // element.
                    JSONObject jo = (JSONObject) draftsJson.get(i);
                    BasePublishFeedRequest data = null;
                    if (jo.containsKey("type")) {
                        // getInteger returns an Integer that is unboxed here. A type key holding
                        // null therefore throws and ends the loop like any other parse error.
                        int type = jo.getInteger("type");
                        switch (type) {
                            case 1:// 机票
                                data = JSONObject.toJavaObject(jo, FlightPublishFeedRequest.class);
                                break;
                            case 2:// 酒店
                                data = JSONObject.toJavaObject(jo, HotelPublishFeedRequest.class);
                                break;
                        }
                    } else {
                        data = JSONObject.toJavaObject(jo, BasePublishFeedRequest.class);
                    }
                    if (data != null) {
                        drafts.add(data);
                    }
                }
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return drafts;
    }
    
    /**
     * Serializes the given list as one JSON array under the drafts key, replacing all earlier
     * drafts. Pass the full list, not only the new items.
     */
    public static void setPublishFeedDrafts(List<BasePublishFeedRequest> drafts) {
        try {
            getPrefs().putString(KEY_PUBLISH_DRAFTS, JSON.toJSONString(drafts));
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
    }
    
    
    /**
     * 清理和账号有关的缓存
     */    
    public static void clearAccountCache() {
        // clear2 wipes every key in this file, including the login flag, the cached user and the
        // remarks. The record file is cleared next.
        getPrefs().clear2();
        AccountRecordPrefs.clear();
    }
        

    /**
     * 缓存常用话题
     */  
    private static final String KEY_COMMON_TOPICS = "common_topics";    
    /**
     * Null when nothing is cached or parsing fails.
     */
    public static ArrayList<TopicListModel.TopicItemInfo> getCommonTopics() {
        ArrayList<TopicListModel.TopicItemInfo> commonTopics = null;
        String topics_json = getPrefs().getString2(KEY_COMMON_TOPICS, "");
        if (!TextUtils.isEmpty(topics_json)) {
            try {
                AppLogger.debug(topics_json);
                commonTopics = (ArrayList<TopicListModel.TopicItemInfo>) JSON.parseArray(topics_json, TopicListModel.TopicItemInfo.class);
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return commonTopics;
    }
    
    /**
     * Null topics are ignored. The list is never shortened here: only the first entry with the
     * same id is removed, and the topic is then inserted at index 0.
     */
    public static void addCommonTopic(TopicListModel.TopicItemInfo topic) {
        if (topic != null) {
            try {
                ArrayList<TopicListModel.TopicItemInfo> topicList = (ArrayList<TopicListModel.TopicItemInfo>) JSON.parseArray(getPrefs()
                        .getString2(KEY_COMMON_TOPICS, ""), TopicListModel.TopicItemInfo.class);
                if (topicList == null) {
                    topicList = new ArrayList<TopicListModel.TopicItemInfo>();
                }
                int goal = -1;
                int size = topicList.size();
                for (int i = 0; i < size; i++) {
                    if (topic.getId().equals(topicList.get(i).getId())) {
                        goal = i;
                        break;
                    }
                }
                if (goal >= 0) {
                    topicList.remove(goal);
                }
                topicList.add(0, topic);

                getPrefs().putString(KEY_COMMON_TOPICS, JSON.toJSONString(topicList));
            } catch (Exception e) {
                AppLogger.debugThrowable(e.getCause());
            }
        }

    }
    
    /**
     * 缓存备注信息
     */
    private static final String KEY_REMARK_LIST = "remarklist";
    
    /**
     * Parses the stored JSON object into a uid-to-remark map through RemarkTypeReference. Returns
     * null when nothing is stored or parsing fails. Each call rereads and parses the whole map.
     */
    public static HashMap<String, String> getRemarkMap() {
        HashMap<String, String> remarkList = null;
        String remark_json = getPrefs().getString2(KEY_REMARK_LIST, "");
        if(!TextUtils.isEmpty(remark_json)){
            try{
                AppLogger.debug(remark_json);                
                remarkList = JSON.parseObject(remark_json, new RemarkTypeReference());
            }catch(Exception e){
                AppLogger.debugThrowable(e.getCause());
            }
        }
        return remarkList;
    }
    
    /**
     * account must not be null; its uid and nickname are passed to formatDisplayName.
     */
    public static String getDisplayName(AccountInfo account) {
        return formatDisplayName(account.getUid(), account.getNickname());
    }
    
    /**
     * Shows the remark with the nickname in parentheses when a remark exists and differs from it;
     * otherwise the nickname alone. Example: remark "Bob" with nickname "bobby" gives
     * "Bob(bobby)", while remark "bobby" or no remark gives "bobby".
     */
    public static String formatDisplayName(String uid, String defaultname) {
        String show_name = null;
            String remarkname = getRemark(uid);
        if (remarkname != null && !remarkname.equals(defaultname)) {
            show_name = remarkname + "(" + defaultname + ")";
        } else {
            show_name = defaultname;
        }
        return show_name;
    }
        
    /**
     * Null when no map is stored or the uid has no entry.
     */
    public static String getRemark(String uid) {
        HashMap<String, String> remarkList = getRemarkMap();
        return remarkList == null ? null : remarkList.get(uid);
    }
    
    /**
     * An empty or null remark removes the uid's entry instead of storing an empty value. The whole
     * map is then rewritten.
     */
    public static void setRemark(String touser, String remark) {
        try {
            HashMap<String, String> remarkList = getRemarkMap();
            if (remarkList == null) {
                remarkList = new HashMap<String, String>();
            }
            if (TextUtils.isEmpty(remark)) {
                remarkList.remove(touser);
            } else {
                remarkList.put(touser, remark);
            }
            getPrefs().putString(KEY_REMARK_LIST, JSON.toJSONString(remarkList));
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
    }
    
    /**
     * Replaces the entire map with caller-supplied JSON. getRemarkMap can parse it only if it is a
     * JSON object of string keys to string values.
     */
    public static void setRemarkListJson(String remarkListJson) {
        try {
            getPrefs().putString(KEY_REMARK_LIST, remarkListJson);
        } catch (Exception e) {
            AppLogger.debugThrowable(e.getCause());
        }
    }
    

}
