/*
 * Wraps a SharedPreferences file so that strings are stored encrypted through AesUtils with a key
 * derived from device identifiers, while booleans and ints are stored plainly. openPrefs opens a
 * file and records it by name in a static map, which clearAllPrefs walks to wipe every file opened
 * so far. resetIfNeeded uses the app marker to decide when to clear those files and the API cache,
 * then writes the marker again. Every write commits synchronously.
 */
package com.quaveren.quaveren.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.quaveren.quaveren.api.CacheManager;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.quaveren.util.DeviceInfo;
import com.quaveren.quaveren.util.Md5;

import java.util.HashMap;

public class PrefsStore {
    private static HashMap<String, SharedPreferences> prefsCache = new HashMap<String, SharedPreferences>();
    
    /**
     * Joins the MAC address, API channel and IMEI into one string, hashes it, and keeps characters
     * 8 to 23 of the digest text (16 characters) as the key.
     */
    public static String computeDeviceKey() {
        String key = Md5.md5(
                DeviceInfo.getMacAddress() +
                DeviceInfo.getApiChannel() +
                DeviceInfo.getDeviceImei()
                ).substring(8, 24);
        return key;
    }
    
    /**
     * Computed once when the class loads, so every store in the process shares one key.
     */
    private static String deviceKey = computeDeviceKey();

    protected static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    
    protected SharedPreferences prefs;
    
    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }
    
    public SharedPreferences getPrefs(){
        return prefs;
    }
    
    public static SharedPreferences openPrefs(Context ctx, String name) {
        if(ctx == null || TextUtils.isEmpty(name)){
            throw new IllegalArgumentException("context is null || name is null || name is empty");
        }
        SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences(
                name, Context.MODE_PRIVATE);
        // Reopening a name replaces the earlier entry. Only names opened in this process are ever
        // cleared by clearAllPrefs.
        prefsCache.put(name, prefs);
        return prefs;
    }
    
    public static void clearAllPrefs(){
        for(String name : prefsCache.keySet()){
            SharedPreferences prefs = prefsCache.get(name);
            prefs.edit().clear().commit();
        }
        
    }
    
    public String getString2(String key, String def) {
        // The default is encrypted first, so a missing key and a stored value both pass through
        // the same decryptSafe call.
        return AesUtils.decryptSafe(getPrefs().getString(key,
                AesUtils.encryptSafe(def, deviceKey)), deviceKey);
    }

    public void putString(String key, String value) {
        Editor ed = getPrefs().edit();
        String svalue = AesUtils.encryptSafe(value, deviceKey);
        ed.putString(key, svalue);
        ed.commit();
    }
    
    
    public boolean getBoolean2(String key, boolean def){
        return getPrefs().getBoolean(key, def);
    }
    
    public void putBoolean(String key, boolean value){
        Editor ed = getPrefs().edit();
        ed.putBoolean(key, value);
        ed.commit();
    }
    
    public int getInt2(String key, int def){
        return getPrefs().getInt(key, def);
    }
    
    public void putInt(String key, int value){
        Editor ed = getPrefs().edit();
        ed.putInt(key, value);
        ed.commit();
    }
    
    /**
     * Stores the number as a plain decimal string, not as a long and not encrypted, unlike
     * putString.
     */
    public void putLong(String key, long value){
        Editor ed = getPrefs().edit();
        ed.putString(key, String.valueOf(value));
        ed.commit();
        
    }
    
    public void clear2(){
        getPrefs().edit().clear().commit();
    }
    
    
    
    public static void resetIfNeeded(Context ctx){
        //判断世界是否被创建过
        boolean deviceChanged = !("checkworld".equals(AppPrefs.getCheckWorld()));
        // Clearing must come before markCheckWorld, because clearAllPrefs also wipes the app file
        // that holds the marker. Reading the marker above opens that file, so it is always in the
        // map.
        if(deviceChanged){
            //清理sharedprefs相关
            PrefsStore.clearAllPrefs();
            CacheManager.clearSharedPrefs(ctx);
            AppPrefs.markCheckWorld();
        }
        
    }
    
    
    

}
