package com.quaveren.quaveren.api;

import android.content.Context;
import android.text.TextUtils;

import com.quaveren.quaveren.R;

import java.io.File;

/**
 * Where the app talks to and keeps its files: the server URL (string resource api_base_url, or
 * the system property quaveren.api.base_url when a run sets it), and the app's folder with its
 * cache and image folders.
 */
public class ApiPaths {
	/** A run or test sets this system property to send the app's requests elsewhere. */
	public static final String BASE_URL_PROPERTY = "quaveren.api.base_url";

	/**
	 * Scheme, host and port without a trailing slash, e.g. "http://127.0.0.1:18080".
	 */
	public static String getServerUrl(Context context) {
		String url = System.getProperty(BASE_URL_PROPERTY);
		if (TextUtils.isEmpty(url))
			url = context.getString(R.string.api_base_url);
		while (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		return url;
	}

	/**
	 * The app's own folder, made if missing; the crash and push logs are written into it.
	 */
	public static String getBaseUrl(Context context) {
		return makeDir(getAppDir(context));
	}

	/**
	 * The image loader's disk cache folder; made if missing.
	 */
	public static String getCacheDir(Context context) {
		return makeDir(new File(getAppDir(context), "cache"));
	}

	/**
	 * A file in getCacheDir; clearing or sizing the cache works on its parent folder.
	 */
	public static String getCacheFilePath(Context context) {
		return new File(getCacheDir(context), "data").getPath();
	}

	/**
	 * The folder that camera photos are saved to; made if missing.
	 */
	public static String getImageDirectory(Context context) {
		return makeDir(new File(getAppDir(context), "images"));
	}

	/** The app's own folder on external storage, or its files folder when there is none. */
	private static File getAppDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}

	private static String makeDir(File dir) {
		if (!dir.exists())
			dir.mkdirs();
		return dir.getPath();
	}
}
