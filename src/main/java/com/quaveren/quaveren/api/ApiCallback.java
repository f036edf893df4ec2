/*
 * Turns raw request results into two hooks for subclasses: onDownload for success and onError for
 * failures. downloadEnded sorts a response by its result code and shows a toast first whenever
 * isShowErrorToast allows it. downloadException reports transport errors the same way. Subclasses
 * must implement onDownload and may override onError and isShowErrorToast.
 */
package com.quaveren.quaveren.api;

import android.text.TextUtils;

import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.model.BaseRequestModel;
import com.quaveren.quaveren.model.ResultType;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;

/**
 * 回调封装
 */
public  abstract class ApiCallback implements RequestCallback {
	
	@Override
	public void onRequestStart() {
	}

	@Override
	public void onCancelProgDlg() {
	}

	@Override
	public void downloadEnded(IModel model) {
		AppLogger.debug("response:" + model);
		// A null model is reported as code -1001 with the generic request-error text.
		if(model==null){
			if(isShowErrorToast(-1001, QuaverenApplication.getAppContext().getString(R.string.request_error))){
				ToastUtil.showDefault();
			}
			onError(-1001,QuaverenApplication.getAppContext().getString(R.string.request_error));
			return;
		}
		if(model instanceof BaseRequestModel){
			BaseRequestModel baseRequestModel = (BaseRequestModel) model;
			AppLogger.debug("code:"+baseRequestModel.getResult()+",key:"+baseRequestModel.getData());
			int code = baseRequestModel.getResult();
			if(code == ResultType.Sucess.getCode()){ //成功
				onDownload(model);
			}else if(code == ResultType.LoginError.getCode()){
				// A login-error code logs out if signed in and calls neither onDownload nor
				// onError.
				if(AccountManager.getInstance().isLoggedIn()){
					AccountManager.getInstance().logout();
				}
			}else if(code == ResultType.Error.getCode() || code == ResultType.InvalidName.getCode() || code == ResultType.AuthorityLimit.getCode()){
				//出错
				AppLogger.debug("code:"+baseRequestModel.getResult()+",key:"+baseRequestModel.getData()+","+ResultType.InvalidName.getCode());
				String key = baseRequestModel.getData();
				if(isShowErrorToast(code, key)){
					// Looks the server key up as tip text and shows the raw key when the lookup
					// comes back empty, so a key "x" with no tip shows "x".
					String tipText = CopyWordsManager.getInstance().getTipText(key);
					ToastUtil.show(TextUtils.isEmpty(tipText)?key:tipText);
				}	
				// onError receives the raw key, not the looked-up tip text.
				onError(code, key);
			}else{
				// Any other result code is reported as -1002, the same code used below for models
				// that are not a BaseRequestModel.
				if(isShowErrorToast(-1002, KeyboardUtil.getString(R.string.request_error))){
					ToastUtil.show(R.string.request_error);
				}
				onError(-1002, QuaverenApplication.getAppContext().getString(R.string.request_error));
			}
		}else{
			if(isShowErrorToast(-1002, KeyboardUtil.getString(R.string.request_error))){
				ToastUtil.show(R.string.request_error);
			}
			onError(-1002, QuaverenApplication.getAppContext().getString(R.string.request_error));
		}

	}

	@Override
	public void downloadException(String error) {
		// Exceptions share code -1002 with unrecognised responses, and the error string is shown
		// unchanged.
		if(isShowErrorToast(-1002, error)){
			ToastUtil.show(error);	
		}
		onError(-1002, error);
	}
	
	
	public abstract void onDownload(IModel data);
	
	public void onError(int code,String error){
		
	}
	
	/**
	 * 是否显示错误提示
	 * @param code
	 * @param error
	 * @return
	 */
	public boolean isShowErrorToast(int code,String error){
		// By default every error shows a toast; override this to suppress toasts by code or text.
		return true;
	}
}
