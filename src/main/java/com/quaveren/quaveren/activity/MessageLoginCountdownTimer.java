/*
 * Drives MessageLoginActivity's send-code button during a countdown: each tick shows the remaining
 * seconds in dark gray, and on finish the button is re-enabled with resend text and the activity's
 * timer field is cleared.
 */
package com.quaveren.quaveren.activity;

import android.os.CountDownTimer;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;

class MessageLoginCountdownTimer extends CountDownTimer {
	
	final MessageLoginActivity activity;

	MessageLoginCountdownTimer(MessageLoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		if (activity.sendCodeButton != null) {
			activity.sendCodeButton.setText(activity.getString(R.string.send_vertify_code_again));
			activity.sendCodeButton.setEnabled(true);
		}
		activity.countDownTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.sendCodeButton != null) {
			// Seconds are truncated: 59,999 ms left shows 59.
			String originText = activity.getString(R.string.countdown_timer_tip, millisUntilFinished / 1000);
			activity.sendCodeButton.setText(TextFormatter.colorWhole(originText, activity.getResources().getColor(R.color.textcolor_dark_gray)));
		}
	}
	
}
