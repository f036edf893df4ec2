/*
 * Resolves the distribution channel string by checking, in turn, a static field, shared
 * preferences and the name of a marker entry inside the installed APK, and falls back to a
 * default. A channel found in the APK is saved to preferences together with the app's version
 * code. The saved value is used only while that version code still matches, so an updated APK is
 * scanned again.
 */
package com.quaveren.quaveren.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.quaveren.lib.server.http.AppLogger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道读取工具类
 */
public class ChannelUtil {

	private static String channel;
	
	/**
	 * 获取渠道号，默认4C0010300
	 * 
	 * @return
	 */
	public static String getChannel(Context context) {
		return getChannel(context, "4C0010300");
	}

	/**
	 * 获取apk包中的渠道号
	 * 
	 * @return
	 */
	public static String getChannel(Context context, String defaultChannel) {
		if(!TextUtils.isEmpty(channel)){
			return channel;
		}
		// An empty result leaves channel empty, so the next call repeats the whole lookup; the
		// default returned below is never cached.
		channel=readChannelFromPrefs(context);
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		}
		
		channel=readChannelFromApk(context, "ckchannel");
		if (!TextUtils.isEmpty(channel)) {
			saveChannel(context, channel);
			return channel;
		}
		
		return defaultChannel;
	}

	/**
	 * 从apk中获取渠道号
	 * 
	 * @return
	 */
	private static String readChannelFromApk(Context context, String channelKey) {
		
		String sourceDir = context.getApplicationInfo().sourceDir;
		String key = "META-INF/" + channelKey;
		String ret = "";
		
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first APK entry whose name starts with "META-INF/ckchannel" wins, and the
				// scan stops there.
				if (entryName.startsWith(key)) {
					ret = entryName;
					break;
				}
			}
		} catch (Exception e) {
			AppLogger.debugThrowable(e.getCause());
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
					zipfile = null;
				} catch (IOException e) {
					AppLogger.debugThrowable(e.getCause());
				}
			}
		}

		// The channel is everything after the first underscore of the entry name:
		// "META-INF/ckchannel_abc_1" gives "abc_1", while a name with no underscore, or no
		// matching entry at all, gives "".
		String[] split = ret.split("_");
		if (split != null && split.length >= 2) {
			return ret.substring(split[0].length() + 1);
		} else {
			return "";
		}
	}
	
	private static void saveChannel(Context context,String channel){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("ckchannel", channel);
		// Stores the version code so that readChannelFromPrefs ignores this value after an app
		// update.
		editor.putInt("ckchannel_version", getVersionCode(context));
		editor.commit();
	}
	
	private static String readChannelFromPrefs(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int nowVersionCode = getVersionCode(context);
		// -1 means the version code could not be read; a stored -1 below means nothing was saved.
		// Either way the preferences are skipped.
		if(nowVersionCode==-1){
			return "";
		}
		
		int prefsVersionCode = sp.getInt("ckchannel_version", -1);
		if(prefsVersionCode==-1){
			return "";
		}
		
		if(nowVersionCode!=prefsVersionCode){
			return "";
		}
		return sp.getString("ckchannel", "");

	}
	
	private static int getVersionCode(Context context){
		int versionCode = -1;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			AppLogger.debugThrowable(e.getCause());
		}
		return versionCode;
	}
	
}
