/*
 * Drives the resend countdown on the register screen's code button. Each tick shows the remaining
 * whole seconds in dark gray. When the timer finishes, it restores the resend label, re-enables
 * the button and clears the activity's reference to this timer.
 */
package com.quaveren.quaveren.activity;

import android.os.CountDownTimer;

import com.quaveren.quaveren.R;
import com.quaveren.quaveren.util.TextFormatter;

class RegistCountDownTimer extends CountDownTimer {
    final RegistActivity activity;

    RegistCountDownTimer(RegistActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }


    @Override
    public void onFinish() {
        if (activity.getCodeButton != null) {
            activity.getCodeButton.setText(activity.getString(R.string.send_vertify_code_again));
            activity.getCodeButton.setEnabled(true);
        }
        // Cleared even when the button is null, so the activity no longer holds a finished timer.
        activity.countDownTimer = null;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.getCodeButton != null) {
            // Integer division drops the fraction, e.g. 59800 ms shows 59.
            String tip = activity.getString(R.string.countdown_timer_tip, millisUntilFinished / 1000);
            int color = activity.getResources().getColor(R.color.textcolor_dark_gray);
            activity.getCodeButton.setText(TextFormatter.colorWhole(tip, color));
        }
    }
}
