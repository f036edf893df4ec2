/*
 * Deletes and measures the app's on-disk data: the internal and external cache directories, the
 * files and databases directories, shared preferences, and the directory that holds ApiPaths'
 * cache file. All deletion goes through deleteRecursively, which removes files but leaves every
 * directory in place. When sizeListener is set, it reports the size of each deleted file.
 * getTotalCacheSize sums roughly the same locations that clearAll empties, and formatSize turns
 * that byte count into a display string.
 */
package com.quaveren.quaveren.api;

import android.content.Context;
import android.os.Environment;

import com.quaveren.lib.server.http.AppLogger;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理工具
 */
public class CacheManager {
	
	/** 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)     */
	public static void clearInternalCache(Context context) {
		deleteRecursively(context.getCacheDir());
	}
	
	/** 清除本应用数据库 (/data/data/com.xxx.xxx/databases)   */
	public static void clearDatabases(Context context) {
		// The databases directory is found as a sibling of the files directory, under the app's
		// data directory.
		File dbDir = new File(context.getApplicationContext().getFilesDir().getParentFile().getPath()+"/databases");
		deleteRecursively(dbDir);
	}
	
	/** 清除本应用 SharedPreference(/data/data/com.xxx.xxx/shared_prefs) */
	public static void clearSharedPrefs(Context context) {
		File settingDir = new File(context.getApplicationContext().getFilesDir().getParentFile().getPath()+"/shared_prefs");
		deleteRecursively(settingDir);
	}
	
	/** 清除本应用files目录下的内容 （/data/data/com.xxx.xxx/files）  */
	public static void clearFiles(Context context) {
		deleteRecursively(context.getFilesDir());
	}
	
	/** 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache) */
	public static void clearExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteRecursively(context.getExternalCacheDir());
		}
	}
	
	/** 清除自定义路径下的文件，使用时请小心，可能会误删   */
	public static void clearDir(String filePath) {
		deleteRecursively(new File(filePath));
	}
	
	/** 清除本应用所有缓存 */
	public static void clearAll(Context context) {
		clearInternalCache(context);
		clearFiles(context);
		clearExternalCache(context);
		clearDatabases(context);
		// Clears the parent directory of ApiPaths' cache file, so every file beside that file is
		// deleted too.
		clearDir(new File(ApiPaths.getCacheFilePath(context)).getParent());
        /** 清除webview的库 */
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
	}
	

	
	/** 缓存大小统计 */
	
	/**  获取缓存大小 */
	public static long getTotalCacheSize(Context context) throws Exception {
		long totalCacheSize = 0;
		totalCacheSize += getFolderSize(context.getCacheDir());
		totalCacheSize += getFolderSize(context.getFilesDir());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			totalCacheSize += getFolderSize(context.getExternalCacheDir());
		}

		File dbDir = new File(context.getApplicationContext().getFilesDir().getParentFile().getPath()+"/databases");
		totalCacheSize += getFolderSize(dbDir);
        totalCacheSize += getFolderSize(new File(new File(ApiPaths.getCacheFilePath(context)).getParent()));
		return totalCacheSize;
	}

	private static CacheSizeListener sizeListener;

	/**
	 * Files are deleted one by one and directories are only emptied, never removed; a null or
	 * missing path is ignored.
	 */
	private static void deleteRecursively(File fileOrDirectory) {

		if(fileOrDirectory == null)
			return;
		
		if(!fileOrDirectory.exists()){
			return;
		}
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()){
				deleteRecursively(child);
				AppLogger.debugWithTag(CacheManager.class,child.getName());
			}
		}else{
			// The length is read before delete(), since a deleted file reports a length of 0.
			long size = fileOrDirectory.length();
			if (fileOrDirectory.delete() && sizeListener != null) {
				sizeListener.onBytesDeleted(size);
			}
		}
	}
	
	/**
	 * 遍历folderSize获取缓存大小
	 * 
	 * @param file file目录路径
	 * @return 返回缓存大小
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		// Any exception, including the one a null file causes, is caught and printed, so the
		// method returns the size counted so far, which is 0 for a null file.
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	/**
	 * 转换转位单位
	 */
	public static String formatSize(long size) {
		// size / 1024 is integer division, so anything under 1024 bytes gives "0.00MB". For
		// example, 1,572,864 bytes gives 1536 KB, then 1.5 MB, then "1.50MB".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0.00MB";
		}

		double megaByte = kiloByte / 1024;
		double gigaByte = megaByte / 1024;
		double teraBytes = gigaByte / 1024;

		BigDecimal fileSizeBigDecimal = new BigDecimal(Double.toString(megaByte));
		// setScale(2, 4) rounds half up to two decimals. GB or TB text replaces the MB text once
		// the value reaches 1 in that unit; for example, 2,147,483,648 bytes gives "2.00GB".
		String result = fileSizeBigDecimal.setScale(2, 4).toPlainString() + "MB";
		if (gigaByte >= 1 && teraBytes < 1) {
			fileSizeBigDecimal = new BigDecimal(Double.toString(gigaByte));
			result = fileSizeBigDecimal.setScale(2, 4).toPlainString() + "GB";
		} else if (teraBytes >= 1) {
			fileSizeBigDecimal = new BigDecimal(teraBytes);
			result = fileSizeBigDecimal.setScale(2, 4).toPlainString() + "TB";
		}
		return result;
	}
	
	public interface CacheSizeListener{
		void onBytesDeleted(long bytes); 
	}
}
