/*
 * Drives the browser activity's progress indicator, cookie syncing and link handling around page
 * loads. Page start shows progress, syncs cookies and schedules message 100 on the activity's
 * handler 30 seconds later. Page finish removes that message, hides progress and syncs cookies
 * again, so the handler acts only when a load runs past the timeout. SSL errors proceed only for
 * URLs that WebViewHelper accepts.
 */
package com.quaveren.quaveren.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.web.WebViewHelper;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.quaveren.widgets.web.WebPageClient;
import com.quaveren.lib.server.http.AppLogger;

/**
 * BrowserActivity的WebViewClient实现类
 */
class BrowserWebViewClient extends WebPageClient {

	final BrowserActivity activity;
	
	BrowserWebViewClient(BrowserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
		if (WebViewHelper.isTrustedUrl(error.getUrl())) {
			handler.proceed();
		} else {
			try {
				activity.hideProgress();
			} catch (Exception e) {
				AppLogger.debugThrowableWithTag(this.getClass(), e.getCause());
			}
			AppLogger.debugWithTag(BrowserActivity.class, error.toString());
			ToastUtil.show(R.string.certicate_ssl_error);
			// Cancelling stops the load of the page with the certificate error, after the toast
			// has told the user why.
			handler.cancel();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			activity.showProgress();
			activity.syncCookies(activity.getApplicationContext(), url);
			Message msg = Message.obtain();
			msg.what = 100;
			// If onPageFinished runs within 30000 ms, its removeMessages(100) cancels this message
			// before it is delivered.
			activity.handler.sendMessageDelayed(msg, 30000);

		} catch (Exception e) {
			AppLogger.debugThrowableWithTag(this.getClass(), e.getCause());
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		super.onPageFinished(view, url);
		try {
			activity.handler.removeMessages(100);
			// 关闭进度条
			activity.hideProgress();
			activity.syncCookies(activity.getApplicationContext(), url);
			// Re-enables automatic image loading if it was off during the load, so images appear
			// once the page is done.
			if(!view.getSettings().getLoadsImagesAutomatically()){
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			
			
		
		} catch (Exception e) {
			AppLogger.debugThrowableWithTag(this.getClass(), e.getCause());
		}
		// Without an explicit title from the activity, the header shows the page's own title.
		if (TextUtils.isEmpty(activity.title)) {
			activity.headerBar.setTitle(activity.webView.getTitle());
		}
		activity.pullLayout.finishPulling(0);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL itself; cookies are synced only
		// for URLs that WebViewHelper takes over.
		boolean handle = WebViewHelper.openExternalUrl(activity, activity.webView, url);
		if (handle) {
			activity.syncCookies(activity.getApplicationContext(), url);
		}
		return handle;
	}

}
