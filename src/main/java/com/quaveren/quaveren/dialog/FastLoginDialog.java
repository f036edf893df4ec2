/*
 * Offers one-tap login for the last account kept by FastLoginPrefs, showing its avatar and
 * nickname with a login button and a close button. Both buttons only notify FastLoginListener; the
 * dialog does not dismiss itself, so the listener decides what happens next. With no stored
 * account the constructor stops early and no content view is set.
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.cache.FastLoginPrefs;
import com.quaveren.quaveren.model.AccountInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class FastLoginDialog extends Dialog implements View.OnClickListener {
	private FastLoginListener listener;

	public void setListener(FastLoginListener listener) {
		this.listener = listener;
	}

	/**
	 * Field initializers run after the superclass constructor and before the constructor body, so
	 * this lookup is done by the time the null check runs.
	 */
	AccountInfo account = FastLoginPrefs.getLastLoginAccount();
	
	private DisplayImageOptions imageOptions;
	
	public FastLoginDialog(Context context) {
		super(context, R.style.Dialog_Theme);
		// Returning here leaves the dialog without content, images or click listeners.
		if(account == null) return;
		
		// Avatars are cached in memory and on disk and drawn with corners rounded by 10 pixels.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		
		// The content view must be set before bindViews looks up its child views.
		initLayout();
		bindViews();
	}

	private void bindViews() {
		ImageView ivAvatar = (ImageView) findViewById(R.id.iv_fast_login);
		ImageLoader.getInstance().displayImage(account.getExtralInfo().getAvatar(), ivAvatar, imageOptions);
		
		TextView tvName = (TextView) findViewById(R.id.tv_fast_login);
		tvName.setText(account.getNickname());
		
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.ib_cancel).setOnClickListener(this);
		
	}

	private void initLayout() {
		this.setContentView(R.layout.dialog_fast_login);
		Window dialogWindow = this.getWindow();

		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if(listener != null) {
				listener.onLoginClick();
			}
			break;
		case R.id.ib_cancel:
			if(listener != null) {
				listener.onCancelClick();
			}
			break;
		default:
			break;
		}
		
	}

	public interface FastLoginListener {
		void onLoginClick();
		void onCancelClick();
	}
}
