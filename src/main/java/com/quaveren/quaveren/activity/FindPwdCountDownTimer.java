/*
 * Counts down on the verification code button. Each tick shows the remaining whole seconds in
 * gray. At the end the button is re-enabled with the send_vertify_code_again text, and the
 * activity's codeTimer is cleared.
 */
package com.quaveren.quaveren.activity;

import android.os.CountDownTimer;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;

class FindPwdCountDownTimer extends CountDownTimer {
	final FindPwdActivity activity;

	FindPwdCountDownTimer(FindPwdActivity act, long startTime, long duration) {
		super(startTime, duration);
		activity = act;
	}

	@Override
	public void onFinish() {
		if (activity.getCodeButton != null) {
			activity.getCodeButton.setText(activity.getString(R.string.send_vertify_code_again));
			activity.getCodeButton.setEnabled(true);
		}
		activity.codeTimer = null;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.getCodeButton != null) {
			// Integer division floors, so 4999 ms left shows 4.
			long ss = millisUntilFinished / 1000;
			String str = activity.getString(R.string.countdown_timer_tip, ss);
			activity.getCodeButton.setText(TextFormatter.colorWhole(str, activity.getResources().getColor(R.color.textcolor_dark_gray)));
		}
	}

}
