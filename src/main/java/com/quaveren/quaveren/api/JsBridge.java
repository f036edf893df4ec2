/*
 * Object exposed to a WebView's JavaScript. Methods marked @JavascriptInterface let a page open a
 * native activity, start the share flow or publish an activity id, and setResultMsg calls back
 * into the page. Those methods run off the UI thread, so UI work is handed to a Handler or to
 * EventBus. showShareView parses on a ShareThread, whose ShareRunnable posts back through this
 * object's handler.
 */
package com.quaveren.quaveren.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.widgets.toast.ToastUtil;
import com.quaveren.lib.server.http.AppLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class JsBridge {

	public static final String JS_NAME = "CKNative";
	public static final String JS_ACTIONDATA="js_actiondata";
	private WebView webView;
	Context context;
	Handler handler;
	
	public JsBridge(Context context,WebView webView) {
		this.context=context;
		this.webView = webView;
		// The Handler binds to the looper of the thread that constructs it, so the bridge must be
		// built on the main thread for ShareRunnable to run there.
		this.handler = new Handler();
        EventBus.getDefault().register(this);
    }
	
	
    public boolean runOnAndroidJavaScript(final String logic){
    	// 自定义对js的操作逻辑
    	return true;
    }
    
    public void setResultMsg(JSONObject params){

        if (webView != null) {
            AppLogger.debugPair("BrowserActivity", "javascript:androidQB.success(" + params + ")");
            // Calls the page's androidQB.success function with the JSON object's text as its
            // argument.
            webView.loadUrl("javascript:androidQB.success(" + params + ")");
        }

    }
    
    @JavascriptInterface
	public void jumpToNativePage(String activityName,String data){
		if(context instanceof Activity){
			Activity _this = (Activity) context;

			Class<?> pkg = _this.getClass();
	        Intent i = new Intent();
	        // Only activities in the same Java package as the current activity can be reached. The
	        // intent is started only if it resolves, so an unknown name does nothing.
	        i.setClassName(context, pkg.getPackage().getName()+ "." + activityName);
	        i.putExtra(JS_ACTIONDATA, data);
	        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
	        if(list!=null && !list.isEmpty()){
	        	_this.startActivity(i);
	        }
		}
	}
    
    
    @JavascriptInterface
	public void showShareActivityView(String sharetype){
    	if(context instanceof BrowserActivity){
	    	AppLogger.debug("showShareActivityView js:"+sharetype);
	    	// Only "rights" changes shareMode (to 2); any other value leaves the previous mode in
	    	// place.
	    	if("rights".equals(sharetype)){
	    		BrowserActivity.shareMode=2;
	    	}
	    	((BrowserActivity)context).share();
    	}
	}
    
    @JavascriptInterface
    public void showShareView(String shareData){
    	if(context instanceof Activity){
    		// Parsing happens on this new thread; the dialog is shown later through the handler.
    		ShareThread thread = new ShareThread(this, shareData);
    		thread.start();
    	}
    }
    
    
    public void onEventMainThread(Events.ShareErrorEvent event){
		ToastUtil.show(event.message);
	}
    
    
    

    public void pushViewControllerContent(String value){
    	
    }

    @JavascriptInterface
    public void getActId(String actId) {
        Events.ActIdEvent event = new Events.ActIdEvent();
        event.actId = actId;
        EventBus.getDefault().post(event);
    }
    
}
