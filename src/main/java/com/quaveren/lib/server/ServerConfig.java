/*
 * Holds one lazily created, process-wide set of request settings: base URL, token, common
 * parameters, debug flag, optional progress dialog class and a header listener. Request code reads
 * them through getInstance(), and dispatchHeaders forwards received response headers to the
 * listener when one is set.
 */
package com.quaveren.lib.server;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.quaveren.lib.server.request.ResponseListener;

import java.util.HashMap;

import org.apache.http.Header;

/** 
 * 请求配置项，包括上下文环境、token、通用参数等 
 * 
 */
public class ServerConfig {
	/**
	 * Static, so setContext replaces the context every caller sees; it is read when requests post
	 * or upload data and when error messages are resolved from resources.
	 */
	private static Context context;
	private ResponseListener headerListener = null;
	private static ServerConfig instance = null;
	private String token = ""; //请求使用的验证符
	private boolean cacheEnabled = true;
	private boolean debugMode; //调试模式
	/**
	 * 配置通用参数
	 */
	private HashMap<String, String> commonParams = new HashMap<String, String>();
	/**
	 * 配置接口的基础url
	 */
	private String baseUrl;
	
	/**
	 * 进度条对话框class, 构造函数必须是(context)
	 */
	private Class<? extends Dialog> progressDialogClass;
	
	/**
	 * Synchronized so concurrent first calls cannot create two instances; each later call returns
	 * the same object.
	 */
	public static synchronized ServerConfig getInstance() {
		if (instance == null)
			instance = new ServerConfig();

		return instance;
	}
	
	private ServerConfig(){}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		ServerConfig.context = context;
	}

	public void setHeaderListener(ResponseListener headerListener) {
		this.headerListener = headerListener;
	}
	
	public ResponseListener getHeaderListener(){
		return headerListener;
	}

	public void dispatchHeaders(Header[] headers) {
		if (headerListener != null)
			headerListener.onHeadersReceived(headers);
	}

	public String getBaseUrl() {
		// A null or empty base URL comes back as an empty string, so callers always receive a
		// non-null value.
		if(TextUtils.isEmpty(baseUrl)){
			return "";
		}
		return baseUrl; 
	}
	
	public HashMap<String, String> getCommonParams() {
		return commonParams;
	}

	public void setCommonParams(HashMap<String, String> commonParams) {
		// Entries are copied into the owned map rather than keeping the caller's map; passing null
		// or an empty map just clears the current parameters.
		this.commonParams.clear();
		if(commonParams != null && !commonParams.isEmpty()) {
			this.commonParams.putAll(commonParams);
		}
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public Class<? extends Dialog> getDialogClass() {
		return progressDialogClass;
	}

	public void setDialogClass(Class<? extends Dialog> progressDialogClass) {
		this.progressDialogClass = progressDialogClass;
	}
	
	public boolean isDebugMode() {
		return debugMode;
	}
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
	
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}
}
