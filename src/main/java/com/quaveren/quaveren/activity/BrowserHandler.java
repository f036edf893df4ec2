/*
 * Handles message 100, which BrowserWebViewClient posts 30 seconds after a page starts loading,
 * and hides the browser's progress indicator if the page is still below 100 percent.
 */
package com.quaveren.quaveren.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 浏览器handle
 */
class BrowserHandler extends Handler {
	
	final BrowserActivity activity;
	
	BrowserHandler(BrowserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 100:
			int progress = activity.webView.getProgress();
			if(progress<100){
				activity.hideProgress();
			}
			break;
		}
		
	};
}
