/*
 * Describes one HTTP call (URL, target model, optional POST params or file upload) and drives it.
 * execute shows a progress dialog, fires the before-request hook and starts a ModelLoadTask on a
 * shared pool. The task then calls notifyRequestStart and notifyResult, and notifyResult closes
 * the dialog, records success and forwards the model or an error message to the callback.
 */
package com.quaveren.lib.server.request;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.quaveren.lib.server.ServerConfig;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.http.HttpRequests;
import com.quaveren.lib.server.model.IModel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 接口请求类
 */
public class ServerRequest {
	public static class FileUpload {
		public File file;
		public String name;
	}

	RequestCallback callback;
	private Dialog progressDialog;
	private ModelLoadTask loadTask;
	private ResponseListener headerListener;

	private static final ThreadFactory threadFactory = new NamedThreadFactory();
	/**
	 * Shared by all requests: with 5 busy core threads the next 10 requests wait in the queue,
	 * further ones get new threads up to 128, and beyond that CallerRunsPolicy runs the task on
	 * the submitting thread.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128,
			1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(10),
			threadFactory,
			new ThreadPoolExecutor.CallerRunsPolicy());

	private String url; //url地址
    private IModel model; //对应接口的返回实体
	private Context context; //上下文环境
	private Map<String, ? extends Object> params; //post的参数
	private FileUpload config; //上传的文件
	private String responseBody; //返回的内容
	private boolean success; //最近一次结果是否带回了实体
	public static final Context defaultContext=null; //默认的上下文

	public Map<String, ? extends Object> getParams() {
		return params;
	}

	public FileUpload getConfig() {
		return config;
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void setListener(RequestCallback callback) {
		setCallback(callback);
	}

	public void setListener(RequestListener listener) {
		// A null listener clears the callback; otherwise the listener is wrapped in a
		// ListenerCallback.
		setCallback(listener == null ? null : new ListenerCallback(listener));
	}

	public void setRequestListener(RequestListener listener) {
		setListener(listener);
	}

	public void setResponseListener(RequestListener listener) {
		setListener(listener);
	}

	public void showProgress() {
		try {
			// Without a context no dialog is shown, so requests built with the context-free
			// constructors run without one.
			if (context == null)
				return;
			
			if (progressDialog == null) {
				if (ServerConfig.getInstance().getDialogClass() == null)
				    progressDialog = ProgressDialog.show(context, null, null);
				else {
					// A configured dialog class is built by reflection through its single-Context
					// constructor; if that fails, the exception is caught and logged and no dialog
					// appears.
					progressDialog = ServerConfig.getInstance().getDialogClass().getConstructor(Context.class).newInstance(context);
					progressDialog.show();
				}
			} else
				progressDialog.show();

			// Set on every show, including reuse, so any cancel goes through CancelListener.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new CancelListener(this));
		} catch (Exception e) {
			AppLogger.warn(e.getCause());
		}
	}

	final void dismissProgress() {
		try {
			// isCacheEnabled is true as the code stands, so dismissing also cancels the task;
			// notifyResult calls this after the task has finished.
			if (ServerConfig.getInstance().isCacheEnabled())
				cancelTask();
			
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			AppLogger.warn(e.getCause());
		}
	}

	// 执行Http请求
	public void execute() {
		showProgress();
    	if (headerListener != null) //监听实例优先级高
    		headerListener.onBeforeRequest();
    	else if (ServerConfig.getInstance().getHeaderListener() != null)
    		ServerConfig.getInstance().getHeaderListener().onBeforeRequest();

    	// 在线程池中执行, 允许多个请求并发
    	loadTask = new ModelLoadTask(this);
    	loadTask.executeOnExecutor(executor);
	}

	public void start() {
		execute();
	}

	public void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	public boolean isRunning() {
		if (loadTask == null)
			return false;
		
		AsyncTask.Status status = loadTask.getStatus();
		// PENDING counts as running, so a task created but not yet started by the pool reports
		// true.
		return status == AsyncTask.Status.RUNNING || status == AsyncTask.Status.PENDING;
	}

	public boolean isLoading() {
		return isRunning();
	}

	/**
	 * True once the last run handed a model to the callback without error.
	 */
	public boolean isSuccess() {
		return success;
	}

	public ServerRequest(Context context, String url, IModel model, Map<String, ? extends Object> params) {
		this(url, model, params);
		this.context = context;
	}

	public ServerRequest(String url, IModel model, Map<String, ? extends Object> params) {
		HttpRequests.setCharset("UTF-8");
		this.url = url;
		this.model = model;
		this.params = params;
	}
	
	public ServerRequest(Context context, String url, IModel model) {
		this(url, model);
		this.context = context;
	}

	public ServerRequest(String url, IModel model) {
		HttpRequests.setCharset("UTF-8");
		this.url = url;
		this.model = model;
	}

	public void notifyRequestStart() {
		if (callback != null) {
			callback.onRequestStart();
		}
	}

	public void notifyResult(ModelLoadTask.ErrorType error, IModel model) {
		dismissProgress();
		// A failed fetch with no certificate error still reaches downloadEnded, but with a null
		// model and success false.
		success = error == null && model != null;
		if (callback != null) {
			if (error == null) {
				callback.downloadEnded(model);
			} else {
				// The message comes from ServerConfig's context, so that context must be set
				// before a certificate error can be reported.
				callback.downloadException(ServerConfig.getInstance().getContext().getString(error.getMessageResId()));
			}
		}
	}

	public String getUrl() {
		return url;
	}
	
	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public IModel getModel() {
		return model;
	}
	
	public static void cancelRequest(ServerRequest request) {
		if (request != null) {
			request.cancelTask();
			request.dismissProgress();
		}
	}

	public static void cancel(ServerRequest request) {
		cancelRequest(request);
	}
}
