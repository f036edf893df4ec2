package com.quaveren.lib.server.request;

import com.quaveren.lib.server.model.IModel;

/**     
 * Title: 	  请求回调类
 * @Description: 接口请求回调类
 */
public interface RequestCallback {
	/**
	 * 请求成功结束,接收的实体
	 * @param observeObj 接口对应的实体
	 */
	void downloadEnded(IModel observeObj);
	
	/**
	 * 请求异常回调
	 * @param errorMsg 异常信息
	 */
	void downloadException(String errorMsg);
	
	/**
	 * Called from onPreExecute on the main thread, before the background fetch starts.
	 */
	void onRequestStart();
	
	/**
	 * 取消加载对话框回调
	 */
	void onCancelProgDlg();
}
