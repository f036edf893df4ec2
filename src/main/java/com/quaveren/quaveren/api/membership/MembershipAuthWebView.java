package com.quaveren.quaveren.api.membership;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaveren.quaveren.model.WebRequestData;
import com.quaveren.quaveren.web.WebViewHelper;
import com.quaveren.lib.server.log.Logger;

/**
 * app自定义的用来获取授权的webview
 * 该View需要提前设置 {@link WebRequestData}
 * 实现验证功能
 */

public class MembershipAuthWebView extends WebView {


	private CookieManager cookieManager;
	private WebRequestData requestData;
	private AuthWebViewClient webViewClient;
	private MyWebChromeClient chromeClient;
	private AuthJsInterface jsInterface;
	private AuthCallback callback;


	public MembershipAuthWebView(Context context) {
		this(context, null);
	}

	public MembershipAuthWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors end here, so every instance starts with cleared cookies and the auth
	 * clients installed.
	 */
	public MembershipAuthWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSettings();
	}

	public void setRequestData(WebRequestData data) {
		requestData = data;
	}

	/**
	 * This also hands the callback to the JS bridge, which exists once construction has finished.
	 */
	public void setWebViewAuthCallback(AuthCallback callback) {
		this.callback = callback;
		jsInterface.setCallback(this.callback);
	}

	/**
	 * When setRequestData was never called, this reports "data is null" through the callback
	 * instead of loading. With no callback set, that case is silent.
	 */
	public void startLoading() {
		if (requestData == null) {
			if (callback != null) {
				callback.onAuthError(this, "data is null");
			}
		} else {
			if (callback != null) {
				callback.onAuthStarted();
			}
			Logger.debug(MembershipAuthWebView.class, requestData.toString());
			loadUrl(requestData.getStartUrl());
		}
	}

	@TargetApi(21)
	private void initSettings() {

		cookieManager = CookieManager.getInstance();

		// Cookies are wiped for every new view, so the cookie read at the end URL reflects only
		// this session's pages.
		if (Build.VERSION.SDK_INT > 19) {
			cookieManager.removeAllCookies(null);
		} else {
			cookieManager.removeAllCookie();
		}
		WebViewHelper.setupWebView(getContext(), this);

		// Images are not loaded automatically, and form data and passwords are not stored.
		getSettings().setLoadsImagesAutomatically(false);
		getSettings().setSaveFormData(false);
		getSettings().setSavePassword(false);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

		chromeClient = new MyWebChromeClient();
		webViewClient = new AuthWebViewClient();
		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);

		jsInterface = new AuthJsInterface(this);
		// The name "local_obj" must match the window.local_obj call injected for the error URL.
		addJavascriptInterface(jsInterface, "local_obj");

	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Logger.debug(MembershipAuthWebView.class, "onProgressChanged:" + newProgress);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			Logger.debug(MembershipAuthWebView.class, "onJsConfirm:" + message);
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Logger.debug(MembershipAuthWebView.class, "onJsAlert:" + message);
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			Logger.debug(MembershipAuthWebView.class, "onJsPrompt:" + message);
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	private class AuthWebViewClient extends WebViewClient {
		String currentUrl;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			currentUrl = url;
			Logger.debug(MembershipAuthWebView.class, "onPageStarted:" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.debug(MembershipAuthWebView.class, "onPageFinished:" + url);
			super.onPageFinished(view, url);
			// requestData is read here without a null check, so pages must be loaded through
			// startLoading after setRequestData.
			if (url.equals(requestData.getStartUrl())) {
				// The start page gets the script from the request data. Reaching the end page
				// counts as success, and that page's cookie string is passed to onAuthSuccess.
				view.evaluateJavascript(requestData.getJs(), null);
			} else if (url.equals(requestData.getEndUrl())) {
				String cookie = cookieManager.getCookie(url);
				if (callback != null) {
					callback.onAuthSuccess(view, cookie);
				}

			} else if (url.equals(requestData.getErrorUrl())) {
				// On the error page, the document's inner HTML, wrapped in a head tag, is passed
				// to the bridge's showSource.
				view.evaluateJavascript("javascript:window.local_obj.showSource('<head>' + " +
						"document.getElementsByTagName('html')[0].innerHTML + '</head>');", null);
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Logger.debug(MembershipAuthWebView.class, "onReceivedSslError:" + error.getPrimaryError());
			// Any SSL error aborts the load, and there is no path that proceeds.
			handler.cancel();
		}

		@TargetApi(23)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			Logger.debug(MembershipAuthWebView.class, "onReceivedError : " + error.getDescription());
			super.onReceivedError(view, request, error);
		}

		@TargetApi(21)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			Logger.debug(MembershipAuthWebView.class, "onReceivedHttpError : " + errorResponse.getReasonPhrase());
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			Logger.debug(MembershipAuthWebView.class, "shouldInterceptRequest:" + url);
			if (requestData.getFilterList() != null && !requestData.getFilterList().isEmpty()) {
				for (String s : requestData.getFilterList()) {
					if (url.contains(s)) {
						return new WebResourceResponse(null, null, null);
					}
				}
			}
			return super.shouldInterceptRequest(view, url);
		}
	}

	/**
	 * Receives the start of loading, success with the end page's cookie, and errors.
	 */
	public interface AuthCallback {

		void onAuthStarted();

		void onAuthSuccess(WebView webView, String cookie);

		void onAuthError(WebView webView, String msg);
	}


}
