/*
 * Runs on the JsBridge handler's thread once ShareThread has parsed the share data. It hides the
 * browser's progress indicator when the bridge context is a BrowserActivity, then shows a
 * ShareDialog with the parsed content.
 */
package com.quaveren.quaveren.api;

import android.app.Activity;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.dialog.ShareDialog;

class ShareRunnable implements Runnable{
	
	final ShareThread shareThread;
	final ShareDialog.ShareContent shareInfo;
	
	 ShareRunnable(ShareThread shareThread,ShareDialog.ShareContent shareInfo) {
		super();
		this.shareThread=shareThread;
		this.shareInfo=shareInfo;
	}
	@Override
	public void run() {
		if(shareThread.bridge.context instanceof BrowserActivity){
			((BrowserActivity)shareThread.bridge.context).hideProgress();
		}
		ShareDialog dialog = new ShareDialog((Activity)shareThread.bridge.context, shareInfo,new ShareDialog.DefaultShareChannelProvider());
		dialog.show();
	}
}
