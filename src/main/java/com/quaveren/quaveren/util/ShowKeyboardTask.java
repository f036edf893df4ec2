/*
 * Shows the soft keyboard for the held view when a Timer runs it. The InputMethodManager comes
 * from the application context, and the flags value 0 asks for an ordinary, unforced show.
 */
package com.quaveren.quaveren.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaveren.quaveren.QuaverenApplication;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {

    final View view;

    ShowKeyboardTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) QuaverenApplication.getAppContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
