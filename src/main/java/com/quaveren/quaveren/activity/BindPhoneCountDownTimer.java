/*
 * Counts down on the bind-phone activity's get-code button. Each tick writes the remaining whole
 * seconds in dark gray, and the finish restores the resend text, re-enables the button and clears
 * the activity's countDownTimer field.
 */
package com.quaveren.quaveren.activity;

import android.os.CountDownTimer;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;

class BindPhoneCountDownTimer extends CountDownTimer {

	final BindPhoneActivity activity;

	BindPhoneCountDownTimer(BindPhoneActivity activity, long millisInFuture,long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// 完成以后就设置可用
		if (null != activity.getCodeButton) {
			activity.getCodeButton.setText(activity.getString(R.string.send_vertify_code_again));
			activity.getCodeButton.setEnabled(true);
		}
		// Cleared outside the null check, so the field is reset even when the button is gone.
		activity.countDownTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (null != activity.getCodeButton) {
			// Integer division truncates, so 59999 ms left shows as 59.
			String format = activity.getString(R.string.countdown_timer_tip, millisUntilFinished / 1000);
			activity.getCodeButton.setText(TextFormatter.colorWhole(format, activity.getResources().getColor(R.color.textcolor_dark_gray)));
		}

	}
}
