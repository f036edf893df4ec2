/*
 * Static helpers for WebView pages: deciding whether a URL is trusted, handing other URLs to
 * outside apps, checking whether any app resolves a URL, and configuring a WebView.
 * openExternalUrl uses isTrustedUrl to choose between leaving a URL to the WebView and firing a
 * VIEW intent. setupWebView applies settings and calls removeJsInterface for three names. The only
 * state is the fixed domain list.
 */
package com.quaveren.quaveren.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.lib.server.http.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class WebViewHelper {

	/**
	 * Only the exact host or a subdomain of these matches, because the suffix test needs a leading
	 * dot. For example, "m.quaveren.com" matches, but "xchangker.com" and
	 * "quaveren.com.example.org" do not.
	 */
	private static String[] trustedDomains = new String[] { "quaveren.com", "quaveren.net", "t.cn", "quaveren.me" };

	/**
	 * 是否有activity能处理此url
	 * 
	 * @param context
	 * @param urlString
	 * @return true for can handle, false for can't handle
	 */
	public static boolean canHandleUri(Context context, String urlString) {
		// Asks PackageManager for activities matching an ACTION_VIEW intent with
		// MATCH_DEFAULT_ONLY; any match gives true. A null context, an empty URL, a null manager
		// or an exception gives false.
		boolean handled = false;
		if (context == null || TextUtils.isEmpty(urlString)) {
			return handled; // false
		}
		PackageManager packageManager = context.getPackageManager();
		if (packageManager != null) {
			try {
				Uri uri = Uri.parse(urlString);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (list != null && !list.isEmpty()) {
					handled = true;
				}
			} catch (Exception e) {
			}
		}
		return handled;

	}

	public static boolean isTrustedUrl(String urlString) {
		if (TextUtils.isEmpty(urlString)) {
			return false;
		}
		String urlString2 = urlString.toLowerCase(Locale.getDefault());
		// Local file URLs count as trusted and intent: URLs never do, both decided before any host
		// parsing.
		if (urlString2.startsWith("file://")) {
			return true;
		} else if (urlString2.startsWith("intent:")) {
			// 强制用intent浏览的链接不信任
			return false;
		}
		// URLs without a host, such as mailto:x@y, fall through to false.
		String host = Uri.parse(urlString2).getHost();
		if (host != null) {
			host = host.toLowerCase(Locale.getDefault());
			AppLogger.debugWithTag(WebViewHelper.class, "host:" + host);
			for (String trustedDomain : trustedDomains) {
				// 只匹配域名本身或其子域名
				if (host.equals(trustedDomain) || host.endsWith("." + trustedDomain)) {
					return true;
				}
			}
			// The app's own server (the base url of its API, a setting) serves the app's pages too.
			if (host.equals(Uri.parse(ApiUrls.buildUrl("/")).getHost())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 用外部应用打开URL
	 * 
	 * @param context
	 * @param webView
	 * @param url
	 * @return 如果是信任的url，不处理，返回false，否则，返回true。
	 */
	public static boolean openExternalUrl(Context context, WebView webView, String url) {
		// Returns true when the URL was untrusted and handed off, even if starting the activity
		// threw. It returns false for trusted or empty input, so the caller keeps loading it.
		if (context == null || TextUtils.isEmpty(url)) {
			return false;
		}
		if (!isTrustedUrl(url)) {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Required when context is not an Activity; starting an activity from such a
				// context needs a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// The WebView steps back off the page that led here; with no history, the host
				// activity is finished instead.
				if (webView != null) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						if (context instanceof Activity) {
							((Activity) context).finish();
							// 无法后退时关闭当前页面
						}
					}
				}
			} catch (Exception e) {
				AppLogger.debugThrowableWithTag(WebViewHelper.class, e);
			}
			return true;
		}
		return false;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void setupWebView(Context context, WebView webView) {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setSaveEnabled(false);

		WebSettings settings = webView.getSettings();
		// Narrow columns plus a wide viewport let pages with a viewport meta tag lay out at their
		// declared width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);

		// The system agent string is kept and app tokens are appended, e.g. "... AppVerCode/<code>
		// Dist/<channel> Product/quaveren ChangerWebView/".
		StringBuffer userAgent = new StringBuffer(settings.getUserAgentString());
		userAgent.append(" AppVerCode/" + com.quaveren.quaveren.util.DeviceInfo.getVersionCode());
		userAgent.append(" Dist/" + com.quaveren.quaveren.util.DeviceInfo.getApiChannel());
		userAgent.append(" Product/quaveren");
		userAgent.append(" ChangerWebView/");

		AppLogger.debug(userAgent.toString());
		settings.setUserAgentString(userAgent.toString());
		// With multiple windows and script-opened windows both on, window.open calls reach the
		// WebChromeClient's onCreateWindow rather than loading in place.
		settings.setSupportMultipleWindows(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(false);// 设置WebView是否使用预览模式加载界面。
		settings.setSupportZoom(true);// 设置此属性，可任意比例缩放
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setNeedInitialFocus(false);

		settings.setSaveFormData(true);
		settings.setSavePassword(true);

		settings.setDatabaseEnabled(true);
		// An app-private "database" directory holds the geolocation permission data.
		String dir = (context.getApplicationContext()).getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		// These setters exist from API 16. Turning both off stops scripts in file pages from
		// reading other files or other origins.
		if (Build.VERSION.SDK_INT >= 16) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		// Removes interface names that the system itself may add to a WebView, through the
		// reflective helper below.
		removeJsInterface(webView, "searchBoxJavaBridge_");
		removeJsInterface(webView, "accessibility");
		removeJsInterface(webView, "accessibilityTraversal");

		// Below API 11 there is no setDisplayZoomControls, so the zoom controls from the hidden
		// getZoomButtonsController are shrunk to zero size. From 11 on,
		// setDisplayZoomControls(false) is called by reflection. Either way, pinch zoom stays and
		// the on-screen buttons are hidden; failures are ignored.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			try {
				Method getController = WebView.class.getMethod("getZoomButtonsController");
				ZoomButtonsController zoomButtonsController = (ZoomButtonsController) getController.invoke(webView);
				android.widget.ZoomControls zc = (android.widget.ZoomControls) zoomButtonsController.getZoomControls();

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
				zc.setLayoutParams(params);
			} catch (Throwable e) {
			}
		} else {
			try {
				Class.forName("android.webkit.WebSettings").getMethod("setDisplayZoomControls", new Class[] { Boolean.TYPE }).invoke(settings, new Object[] { Boolean.valueOf(false) });
			} catch (Throwable e) {
			}
		}

		if ((Build.VERSION.SDK_INT <= 7) || (Build.VERSION.SDK_INT >= 15))
			return;
	}

	/**
	 * Calls removeJavascriptInterface by reflection, so this also runs on API levels that lack the
	 * method (it came in API 11). Each failure is only logged at debug level.
	 */
	public static void removeJsInterface(WebView webView, String name) {
		try {
			Method m = WebView.class.getMethod("removeJavascriptInterface", new Class[] { String.class });
			m.invoke(webView, new Object[] { name });
		} catch (NoSuchMethodException e) {
			AppLogger.debugThrowableWithTag(WebViewHelper.class, e);
		} catch (IllegalArgumentException e) {
			AppLogger.debugThrowableWithTag(WebViewHelper.class, e);
		} catch (IllegalAccessException e) {
			AppLogger.debugThrowableWithTag(WebViewHelper.class, e);
		} catch (InvocationTargetException e) {
			AppLogger.debugThrowableWithTag(WebViewHelper.class, e);
		}
	}
}
