/*
 * Centered progress dialog whose text field shows a percentage. Back press cancels it but outside
 * touches do not; setProgressPercent, or its alias updateProgress, writes the value, so 42 becomes
 * "42%".
 */
package com.quaveren.quaveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.quaveren.quaveren.R;

public class CustomProgressDialog extends Dialog {

	private TextView titleView;
	private TextView progressView;

	public CustomProgressDialog(Context context) {
		super(context, R.style.Dialog_Theme_ProgressDialog);
		initViews();

	}

	private void initViews() {
		this.setContentView(R.layout.dialog_progress_custome);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		titleView = (TextView) findViewById(R.id.tv_tip);
		progressView = (TextView) findViewById(R.id.tv_progress);

	}
	
	public void setProgressPercent(int percent) {
		// No clamping is done, so values outside 0 to 100 are shown as given.
		progressView.setText(percent + "%");
	}

	/** Same as setProgressPercent. */
	public void updateProgress(int percent) { setProgressPercent(percent); }

}
