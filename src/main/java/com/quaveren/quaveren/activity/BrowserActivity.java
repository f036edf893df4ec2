/*
 * Hosts a pull-to-refresh WebView that shows one URL from the launching intent, with an optional
 * header bar whose title and share button come from intent extras. The static open methods choose
 * where a link goes. URLs containing jump=browser, or URLs that WebViewHelper.isTrustedUrl
 * rejects, go to an external app through openExternal. All others start this activity with extras
 * that parseIntent reads back. onCreate then builds the views, exposes the JsBridge as CKNative,
 * registers the Weibo share API, writes the login cookie and loads the page. Back and header
 * navigation step through WebView history before leaving through exitToSplash.
 */
package com.quaveren.quaveren.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.JsBridge;
import com.quaveren.quaveren.api.user.AccountManager;
import com.quaveren.quaveren.api.user.weibo.WeiboShareFactory;
import com.quaveren.quaveren.dialog.CustomProgressDialog;
import com.quaveren.quaveren.model.JSCallback;
import com.quaveren.quaveren.util.KeyboardUtil;
import com.quaveren.quaveren.web.WebViewHelper;
import com.quaveren.quaveren.widgets.HeaderBarController;
import com.quaveren.quaveren.widgets.pulltorefresh.PullLayout;
import com.quaveren.quaveren.widgets.pulltorefresh.view.PullableWebView;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.quaveren.widgets.web.CKWebChromeClient;
import com.quaveren.quaveren.widgets.web.WebPageClient;
import com.quaveren.lib.server.http.AppLogger;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import de.greenrobot.event.EventBus;

public class BrowserActivity extends BaseNotificationActivity implements
		View.OnClickListener, PullLayout.OnPullDownListener, PullLayout.OnPullUpListener,
		IWeiboHandler.Response{
	/**
	 * open() sets this from its sharetype argument before each in-app launch, and a nonzero value
	 * gives the page a share button. It is static, so the most recent open() call wins for every
	 * instance.
	 */
	public static int shareMode = 0;
	// input params
	private String url;
	String title;
	private boolean showHeader = true;
	private boolean pullDownable = true;
	/**
	 * No intent extra ever sets this, so pulling up stays off and onPullUp is empty.
	 */
	private boolean pullUpable = false;
	private boolean supportShare = false;

	PullableWebView webView;
	PullLayout pullLayout;
	HeaderBarController headerBar;
	private CustomProgressDialog progressDialog;
	private IWeiboShareAPI weiboShareApi;

	private JsBridge jsBridge;

	@SuppressLint("HandlerLeak")
	Handler handler = new BrowserHandler(this);

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_browser);

		// parseIntent must run first, because initViews reads showHeader, pullDownable,
		// supportShare and title, and syncCookies and loadUrl both use url.
		parseIntent();
		initViews();

		weiboShareApi = WeiboShareFactory.getInstance().getApi(this);

		weiboShareApi.registerApp();
		// Hands the launching intent to the share SDK with this activity as the
		// IWeiboHandler.Response, whose onResponse shows the result toast.
		weiboShareApi.handleWeiboResponse(getIntent(), this);

		// The cookie is written before loadUrl so that the first page request already carries it.
		syncCookies(this, url);

		webView.loadUrl(url);
	}

	@Override
	public void onPullDown(PullLayout contentView) {
		webView.reload();
	}

	@Override
	public void onPullUp(PullLayout contentView) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_menu:
			// Calls the base exitToSplash directly and skips this class's override, so the header
			// back button leaves at once instead of stepping back through WebView history.
			super.exitToSplash();
			break;
		case R.id.header_right_menu:
			share();
			break;
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// errCode 0, 1 and 2 map to the success, canceled and failure toasts, and any other code
		// shows nothing.
		switch (baseResp.errCode) {
		case 0:
			ToastUtil.showToast(R.string.share_result_success);
			break;
		case 1:
			ToastUtil.showToast(R.string.share_result_canceled);
			break;
		case 2:
			ToastUtil.showToast(R.string.share_result_failure);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back goes through the overridden exitToSplash, which steps back in history first. Any
		// exception there is only logged.
		try {
			exitToSplash();
		} catch (Exception e) {
			AppLogger.debugThrowableWithTag(getClass(), e);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The WebView is detached from its parent before destroy(). Failures are logged by
			// their cause, and super.onDestroy still runs afterwards.
			pullLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
		} catch (Exception e) {
			AppLogger.debugThrowable(e.getCause());
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void exitToSplash() {
		// webView is still null when parseIntent finds an empty url, because exitIfNoUrl runs
		// before initViews. The null checks then send control straight to the base exit.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {//已经返回到头了
			if (webView != null) {
				// Runs only when there is no history left. The true argument makes clearCache also
				// drop the WebView's disk cache before leaving.
				webView.clearCache(true);
			}
			KeyboardUtil.hideKeyboard(findViewById(R.id.header_left_menu));
			super.exitToSplash();
		}
	}

	private void parseIntent() {
		Bundle bundle = getIntent().getExtras();
		// With no extras, every field keeps its default and url stays null.
		if (bundle != null) {
			url = bundle.getString("url");
			if(url == null){
				url = "";
			}
			showHeader = bundle.getBoolean("is_show_header", true);
			if(showHeader){
				// The URL can only turn a true extra off. For example, extra true with a url
				// containing showHeader=0 gives false, while extra false stays false whatever the
				// URL says.
				showHeader = !url.contains("showHeader=0");
			}
			pullDownable = bundle.getBoolean("is_pullable", true);
			if(pullDownable){
				pullDownable = !url.contains("pullEnable=0");
			}
			supportShare = bundle.getBoolean("support_share", false);
			title = bundle.getString("title");
			// An absent url was already turned into "" above, so both a missing and an empty url
			// lead to exitIfNoUrl.
			if (TextUtils.isEmpty(url)) {
				exitIfNoUrl();
			}
		}
	}

	private void initViews() {
		headerBar = new HeaderBarController(this,
				findViewById(R.id.header_root_view));
		headerBar.setHeaderVisible(showHeader);
		progressDialog = new CustomProgressDialog(this);
		if (showHeader) {
			// The share icon is shown only when supportShare is true. A missing title is passed as
			// "", which lets onReceivedTitle fill it in later.
			headerBar.setHeader(true,
					TextUtils.isEmpty(title) ? "" : title,
					supportShare ? R.drawable.btn_share_golden
							: null);
		}
		pullLayout = (PullLayout) findViewById(R.id.act_webview_pulllayout);
		
		webView = (PullableWebView) findViewById(R.id.act_browser_webview);
		pullLayout.setPullable(webView);
		pullLayout.setPullDownable(pullDownable);
		pullLayout.setPullUpable(pullUpable);
		// Only the pull-down listener is set, which matches pullUpable being false.
		pullLayout.setOnPullDownListener(this);

		initWebView();

		jsBridge = new JsBridge(this, webView);

		// Exposes jsBridge to page scripts as window.CKNative. share() and registerCallback call
		// into it through injected javascript: URLs.
		webView.addJavascriptInterface(jsBridge, "CKNative");

		webView.setWebViewClient(webViewClient);

		webView.setWebChromeClient(chromeClient);
	}

	private void initWebView() {
		webView.requestFocus();
		webView.setBackgroundColor(Color.parseColor("#00000000"));
		// Automatic image loading is on for API 19 and above and off below it.
		if (Build.VERSION.SDK_INT >= 19) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		WebViewHelper.setupWebView(this, webView);
	}

	private CKWebChromeClient chromeClient = new CKWebChromeClient() {
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The page's own title is used only when the launcher passed no title extra.
			if(TextUtils.isEmpty(BrowserActivity.this.title)){
				headerBar.setTitle(title);
			}
			super.onReceivedTitle(view, title);
		}
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Grants location only if isTrustedUrl accepts the origin. The false last argument
			// stops the choice from being remembered, so every request is decided again.
			callback.invoke(origin, WebViewHelper.isTrustedUrl(origin), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	};

	private WebPageClient webViewClient = new BrowserWebViewClient(this);

	private void exitIfNoUrl() {
		exitToSplash();
	}

	public void share() {
		showProgress();
		// Injects script that passes the html element's innerHTML, prefixed with '<head>' and
		// suffixed with '</head>', to the bridge's showShareView. The progress dialog is shown
		// first, and nothing in this method hides it again.
		webView.loadUrl("javascript:window.CKNative.showShareView('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
	}

	public void showProgress() {
		try {
			// The isShowing checks make repeated show or hide calls do nothing. Any dialog
			// exception is logged and swallowed.
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
			AppLogger.debugThrowable(e);
		}
	}

	public void hideProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		} catch (Exception e) {
			AppLogger.debugThrowable(e);
		}
	}

	public static void open(Context context, String targetUrl, String title) {
		open(context, targetUrl, title, 0);
	}

	/** Other spellings of open that callers use. */
	public static void start(Context context, String targetUrl, String title) { open(context, targetUrl, title); }

	public static void start(Context context, String targetUrl, String title, int sharetype) { open(context, targetUrl, title, sharetype); }

	public static void open(Context context, String targetUrl, String title,
			int sharetype) {
		// Routing order: a null context or blank url stops early. jump=browser sends the link to
		// an external app even when isTrustedUrl would accept it. URLs accepted by isTrustedUrl
		// open here, and everything else goes external.
		if (context == null) {
			return;
		}
		if (targetUrl == null || targetUrl.trim().length() <= 0) {
			ToastUtil.showToast("URL链接无效");
			return;
		}
		if(targetUrl.contains("jump=browser")){//外部浏览器打开
			BrowserActivity.openExternal(context, targetUrl);
		}else if (WebViewHelper.isTrustedUrl(targetUrl)) {
			BrowserActivity.shareMode = sharetype;
			// These are the same URL checks parseIntent repeats. For example, a url containing
			// pullEnable=0 yields is_pullable false.
			boolean isShowHeader = !targetUrl.contains("showHeader=0");
			boolean isPullable = !targetUrl.contains("pullEnable=0");
			Intent it = new Intent(context, BrowserActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("url", targetUrl);
			it.putExtra("title", title);
			it.putExtra("is_show_header", isShowHeader);
			it.putExtra("is_pullable", isPullable);
			// True for any nonzero sharetype. The three-argument open passes 0, so it never shows
			// a share button.
			it.putExtra("support_share", BrowserActivity.shareMode == 0 ? false
					: true);
			context.startActivity(it);
		} else {
			openExternal(context, targetUrl);
		}
	}

	/** 调用外部浏览器或其它程序 */
	public static void openExternal(Context context, String targetUrl) {
		if (context == null) {
			return;
		}
		if(TextUtils.isEmpty(targetUrl)){
			ToastUtil.showToast("URL链接无效");
			return;
		}
		// canHandleUri is checked first, but ActivityNotFoundException from startActivity is still
		// caught and shows the same error toast.
		if (!WebViewHelper.canHandleUri(context, targetUrl)) {
			ToastUtil.showToast(R.string.forward_browser_error);
			return;
		}
		try {
			Uri uri = Uri.parse(targetUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is needed because context may be a non-Activity context, such as an
			// Application.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast(R.string.forward_browser_error);
		}
	}

	final void syncCookies(Context context, String url) {
		// Only URLs that contain cka_id and pass isTrustedUrl receive the account token cookie.
		if (!TextUtils.isEmpty(url) && url.contains("cka_id")
				&& WebViewHelper.isTrustedUrl(url)) {
			StringBuffer buf = new StringBuffer();
			// Cookie attributes appended after the token value: a fixed domain and path=/.
			buf.append(";domain=.webapp.example").append(";path=/");
			CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// Session cookies are removed before the token cookie is written.
			cookieManager.removeSessionCookie();
			cookieManager.setCookie(url,
					"nintendo_zelda_id="
							+ AccountManager.getInstance().getAccountInfo()
									.getToken() + buf.toString());
			// Flushes the cookie store through the CookieSyncManager, which was created above
			// before CookieManager.getInstance() was called.
			syncManager.sync();
		}
	}

	public void registerCallback(JSCallback callback) {
		// The callback is registered on the default EventBus before the page is asked, through the
		// bridge's getActId, for the content of its ck_act_right_id element.
		EventBus.getDefault().register(callback);
		webView.loadUrl("javascript:window.CKNative.getActId(document.getElementById('ck_act_right_id').content);");
	}
}
