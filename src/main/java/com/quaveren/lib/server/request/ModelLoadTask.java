/*
 * Runs one ServerRequest off the main thread. onPreExecute reports the start. doInBackground
 * chooses POST, upload or GET from the request's fields, reads the body and parses it into a model
 * by the model's interfaces and the content's JSON type. onPostExecute hands the model and any
 * recorded error type back to the request. errorType and statusCode are written on the worker
 * thread, and errorType is read once the task completes.
 */
package com.quaveren.lib.server.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.quaveren.lib.server.R;
import com.quaveren.lib.server.ServerConfig;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.http.HttpRequests;
import com.quaveren.lib.server.http.NetworkUtils;
import com.quaveren.lib.server.http.json.JsonType;
import com.quaveren.lib.server.http.json.JsonTypeDetector;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.model.IModelArray;
import com.quaveren.lib.server.model.IModelWithOrigin;
import com.quaveren.lib.server.model.ImodelExtraParse;
import com.quaveren.lib.server.model.ImodelManualParse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 请求实体任务类
 */
public class ModelLoadTask extends AsyncTask<Void, Integer, IModel> {
	ServerRequest request;
	private int statusCode = 0;
	
	enum ErrorType {
		CertError(R.string.cert_err_tip);
		
		private int messageResId;
		
		ErrorType(int messageResId) {
			this.messageResId = messageResId;
		}
		
		public int getMessageResId() {
			return messageResId;
		}
		
		/**
		 * Only certificate and SSL handshake failures map to CertError; any other exception, or
		 * null, yields null, which notifyResult treats as no error.
		 */
		public static ErrorType fromException(Exception e) {
			if (e != null && 
					(e instanceof CertificateException || e instanceof javax.net.ssl.SSLHandshakeException))
				return CertError;
			else
				return null;
		}
	}
	private ErrorType errorType;

	public ModelLoadTask(ServerRequest request) {
		this.request = request;
	}

	@Override
	public void onPreExecute() {
		request.notifyRequestStart();
		errorType = null;
		super.onPreExecute();
	}
	
	@Override
	public IModel doInBackground(Void... params) {
		IModel model = null;
		// Any exception from fetching or parsing is logged and swallowed, so the result is a null
		// model and onPostExecute still reports to the request.
		try {
			model = fetchModel(request);
		} catch (Exception e) {
			AppLogger.debugThrowable(e);
		}
		return model;
	}

	@Override
	public void onPostExecute(IModel model) {
		request.notifyResult(errorType, model);
		
		super.onPostExecute(model);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {}
	
	private IModel fetchModel(ServerRequest request)
			throws IOException {
		AppLogger.debugWithTag(getClass(), request.getUrl());
		String content;
	    // Params take priority: a request with both params and an upload config is posted as
	    // params, and a plain GET is issued only when neither is set.
	    if (request.getParams() != null)
			content = fetchWithParams(request.getUrl(), request.getParams());
	    else if (request.getConfig() != null)
	    	content = fetchUpload(request.getUrl(), request.getConfig());
	    else {
			content = HttpRequests.httpGet(request.getUrl());
			statusCode = HttpRequests.getLastStatusCode();
	    }

	    // 记录返回内容
	    if(request != null) {
	    	this.request.setResponseBody(content);
	    }
	    
	    // 解析结果
		IModel model = null;
		// Null or empty content, for example from a failed POST, skips parsing and returns a null
		// model.
		if (!TextUtils.isEmpty(content)) {
			AppLogger.debugWithTag(request.getModel().getClass(), content);

			// 自定义解析
			if (request.getModel() instanceof ImodelManualParse) {
				model = ((ImodelManualParse) request.getModel()).parse(content);
				
				// 数组类型解析
			} else if (request.getModel() instanceof IModelArray
					&& JsonTypeDetector.getType(content) == JsonType.TYPE_ARRAY) {
				model = request.getModel();
				// The request's own model instance is filled and returned rather than a new one
				// being built.
				List items = JSONObject.parseArray(content, ((IModelArray) model).getItemGeneric());
				((IModelArray) model).addAll(items);
				
			// 默认解析成Object
			} else if (JsonTypeDetector.getType(content) == JsonType.TYPE_OBJECT) {
				// Adds ordered-field parsing to fastjson's default features and parses into the
				// model's class; array content for a model that is not an IModelArray matches no
				// branch and leaves the model null.
				int defaultParses = JSONObject.DEFAULT_PARSER_FEATURE | Feature.OrderedField.getMask();
				model = JSONObject.parseObject(content, request.getModel().getClass(), defaultParses);
			}
			
			// 设置来源json数据
			if (model instanceof IModelWithOrigin) {
				((IModelWithOrigin) model).setOriginString(content);
			}

			// 线程中额外的处理
			if (model instanceof ImodelExtraParse) {
				((ImodelExtraParse) model).extraParse();
			}
		}

		return model;
	}

	private String fetchWithParams(String url, Map<String, ? extends Object> params) {
		try {
			// Reset first so a failure that sets nothing leaves 0; a timeout sets -1, and a
			// successful read stores the HTTP status.
			statusCode = 0;
			return readResponse(HttpRequests.postForStream(
					ServerConfig.getInstance().getContext(), url, params));

		} catch (OutOfMemoryError e) {
			System.gc();
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			statusCode = -1;
			
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            statusCode = -1;
            
		} catch (Exception e) {
			e.printStackTrace();
			// Only this path turns a certificate or handshake failure into an error type; an
			// OutOfMemoryError or a timeout leaves errorType null and returns null.
			errorType = ErrorType.fromException(e);
		} finally {

		}
		return null;
	}
	
	// 上传文件
	private String fetchUpload(String url, ServerRequest.FileUpload fileUpload) {
		try {
			// Any upload failure only logs or sets statusCode, so it ends as a null body with no
			// error type.
			return readResponse(HttpRequests.uploadFile(
					ServerConfig.getInstance().getContext(), url, 
					fileUpload.name, fileUpload.file));
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			statusCode = -1;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			statusCode = -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private String readResponse(HttpResponse response)
			throws OutOfMemoryError, ConnectTimeoutException,
			SocketTimeoutException, Exception {
		// Set-Cookie headers go to the configured header listener before the body is read.
		Header[] headers = response.getHeaders("Set-Cookie");
		ServerConfig.getInstance().dispatchHeaders(headers);

		statusCode = response.getStatusLine().getStatusCode();

		return NetworkUtils.readEntityToString(response.getEntity(), "utf-8");
	}
}
