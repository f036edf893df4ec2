/*
 * Background thread that parses a web page's share data. On success it posts a ShareRunnable to
 * the JsBridge handler to show the dialog; on failure it posts a ShareErrorEvent instead.
 */
package com.quaveren.quaveren.api;

import com.quaveren.quaveren.activity.BrowserActivity;
import com.quaveren.quaveren.dialog.ShareDialog;

import de.greenrobot.event.EventBus;

class ShareThread extends Thread{
	
	final JsBridge bridge;
	final String shareData;
	
	ShareThread(JsBridge bridge,String shareData) {
		super();
		this.bridge=bridge;
		this.shareData =shareData;
	}
	@Override
	public void run() {
		ShareDialog.ShareContent shareInfo = ShareHelper.parseShareBody(shareData);
		if(shareInfo==null){
			EventBus.getDefault().post(new Events.ShareErrorEvent("share error"));
		}else{
			// Maps BrowserActivity.shareMode to a dialog style: mode 1 gives style 2, mode 3 gives
			// style 5, and any other mode, including 2, gives style 1.
			if(BrowserActivity.shareMode==1){
				shareInfo.style=2;
			}else if(BrowserActivity.shareMode==3){
				shareInfo.style=5;
			}else{
				shareInfo.style=1;
			}
			
			bridge.handler.post(new ShareRunnable(this,shareInfo));
		}
	}
}
