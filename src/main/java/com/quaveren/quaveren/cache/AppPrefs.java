/*
 * Stores app-wide settings that are not tied to an account in their own preferences file: an
 * install marker, device id, country flag, tip text, first-start and guide flags, clicked flags,
 * the splash ad and notification settings. Strings are encrypted through PrefsStore, while
 * booleans and the notice bitmask are stored plainly. PrefsStore.resetIfNeeded reads getCheckWorld
 * and calls markCheckWorld after wiping all opened files. The marker written here therefore
 * decides whether cached data survives an app start.
 */
package com.quaveren.quaveren.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.model.AdModel;

public class AppPrefs {
    private static PrefsStore prefs = null;
    
    private static PrefsStore getPrefs(){
        if(prefs == null){
            SharedPreferences app_sp = PrefsStore.openPrefs(QuaverenApplication.getAppContext(), "app_sharedpref");
            prefs = new PrefsStore(app_sp);
        }
        return prefs;
    }

    /**
     * 本次安装后已经经过世界校验
     */
    private static final String KEY_CHECK_WORLD = "checkworld";
    /**
     * resetIfNeeded compares getCheckWorld against this same literal text. Changing only this
     * value would make every start look like a reset and wipe the caches.
     */
    private static final String VALUE_CHECK_WORLD = "checkworld";
    public static void markCheckWorld(){
        getPrefs().putString(KEY_CHECK_WORLD, VALUE_CHECK_WORLD);
    }
    
    public static String getCheckWorld(){
        return getPrefs().getString2(KEY_CHECK_WORLD, "");
    }
        
    /**
     * 缓存设备ID
     */   
    private static final String KEY_DEVID = "devId";
    public static void setDevId(String devId){
        getPrefs().putString(KEY_DEVID, devId);
    }
    public static String getDevId(){
        return getPrefs().getString2(KEY_DEVID, "");
    }
    

    private static final String KEY_NATIVE_IP = "native_ip";
    public static void setNativeIp(String native_ip){
        getPrefs().putString(KEY_NATIVE_IP, native_ip);
    }
    
    private static final String KEY_COUNTRY_FLAG = "country_flag";
    public static void setCountryFlag(String country_flag){
        getPrefs().putString(KEY_COUNTRY_FLAG, country_flag);
    }
    public static String getCountryFlag(){
        return getPrefs().getString2(KEY_COUNTRY_FLAG, "");
    }
    
    /**
     * 缓存广播消息文字列表
     */    
    private static final String KEY_TIP_WORD_LIST = "tip_word_list";    
    public static void setTipWordList(String tiplist_json){
        getPrefs().putString(KEY_TIP_WORD_LIST, tiplist_json);
    }
    public static String getTipWordList() {
        return getPrefs().getString2(KEY_TIP_WORD_LIST, "");
    }

    /**
     * 设置是否已经显示过引导界面
     * @param isShow
     */
    private static final String KEY_IS_SHOW_GUIDE = "isShowGuid";
    public static void setShowGuide(boolean isShow){
        getPrefs().putBoolean(KEY_IS_SHOW_GUIDE, isShow);
    }
    public static boolean isShowGuide(){
        return getPrefs().getBoolean2(KEY_IS_SHOW_GUIDE, false);
    }

    /**
     * 设置是否第一次启动
     */    
    private static final String KEY_IS_FIRST_START = "isFirstStart";
    public static void setFirstStart(boolean isFirstStart){
        getPrefs().putBoolean(KEY_IS_FIRST_START, isFirstStart);
    }
    public static boolean isFirstStart() {
        // Defaults to true, so a fresh install or a cleared file reports a first start until
        // setFirstStart(false) is written.
        return getPrefs().getBoolean2(KEY_IS_FIRST_START, true);
    }
    
    /**
     * 缓存初始化是否成功
     */
    private static final String KEY_INIT_EVER_SUCCESS = "init_ever_success";
    public static boolean isInitEverSuccess() {
        return getPrefs().getBoolean2(KEY_INIT_EVER_SUCCESS, false);
    }
    public static void setInitEverSuccess(boolean isSucceeded) {
        getPrefs().putBoolean(KEY_INIT_EVER_SUCCESS, isSucceeded);
    }
    
    /** 
     * 是否已经点击过繁忙排行
     */    
    private static final String KEY_HAS_CLICKED_BUSYRANK = "has_click_busyrank";    
    public static boolean hasClickedBusyRank() {
        return getPrefs().getBoolean2(KEY_HAS_CLICKED_BUSYRANK, false);
    }
    public static void setClickedBusyRank(boolean isClicked){
        getPrefs().putBoolean(KEY_HAS_CLICKED_BUSYRANK, isClicked);
    }
    
    /** 
     * 是否已经点击过收益
     */    
    private static final String KEY_HAS_CLICKED_PROFITS = "has_click_profits";    
    public static boolean hasClickedProfits() {
        return getPrefs().getBoolean2(KEY_HAS_CLICKED_PROFITS, false);
    }
    public static void setClickedProfits(boolean isClicked){
        getPrefs().putBoolean(KEY_HAS_CLICKED_PROFITS, isClicked);
    }
    
    /**
     * 缓存启动页广告
     */
    private static final String KEY_SPLASH_AD = "splash_ads";    
    /**
     * Parsing here is not wrapped in try, so malformed stored text throws to the caller. An empty
     * value returns null.
     */
    public static AdModel.AdItem getSplashAd() {
        AdModel.AdItem splash_ad_item = null;
        String ad_json = getPrefs().getString2(KEY_SPLASH_AD, "");
        if(!TextUtils.isEmpty(ad_json)){
            splash_ad_item = JSON.parseObject(ad_json, AdModel.AdItem.class);
        }
        return splash_ad_item;
    }    
    public static void setSplashAd(AdModel.AdItem adItem) {
        getPrefs().putString(KEY_SPLASH_AD, JSON.toJSONString(adItem));
    }
    
    /**
     * 消息提醒
     */
    private static final String KEY_RECEIVE_NOTICE_SWITCH = "receivenoticeswitch";
    
    public static void setReceiveNoticeSwitch(boolean flag) {
        getPrefs().putBoolean(KEY_RECEIVE_NOTICE_SWITCH, flag);
    }
    
    public static boolean isReceiveNoticeSwitch() {
        // Defaults to true: notices stay on until they are explicitly switched off.
        return getPrefs().getBoolean2(KEY_RECEIVE_NOTICE_SWITCH, true);
    }
    
    /**
     * 通知提醒方式
     */
    private static final String KEY_NOTICE_METHOD = "noticemethod";
    
    /**
     * KEY_NOTICE_METHOD holds an inverted bitmask: bit 1 set means method one is off, and bit 2
     * set means method two is off, so the default 0 enables both. Passing true clears the bit,
     * passing false sets it, and the other bit is left alone.
     */
    public static void setNoticeMethodOne(boolean flag) {
        // This is a read-modify-write of the shared int. Each setter reads the current value
        // first, so calls made one after another keep both bits.
        int method = getPrefs().getInt2(KEY_NOTICE_METHOD, 0);
        getPrefs().putInt(KEY_NOTICE_METHOD, flag ? method & (~1) : method | 1);
    }
    
    public static void setNoticeMethodTwo(boolean flag) {
        int method = getPrefs().getInt2(KEY_NOTICE_METHOD, 0);
        getPrefs().putInt(KEY_NOTICE_METHOD, flag ? method & (~2) : method | 2);
    }
    
    /**
     * True when bit 1 is clear. Example: with 3 stored, setNoticeMethodOne(true) stores 3 & ~1 =
     * 2. Now isNoticeMethodOne gives true, and isNoticeMethodTwo gives false because 2 & 2 is 2.
     */
    public static boolean isNoticeMethodOne() {
        return (getPrefs().getInt2(KEY_NOTICE_METHOD, 0) & 1) == 0 ? true : false;
    }
    
    public static boolean isNoticeMethodTwo() {
        return (getPrefs().getInt2(KEY_NOTICE_METHOD, 0) & 2) == 0 ? true : false;
    }
    
}
