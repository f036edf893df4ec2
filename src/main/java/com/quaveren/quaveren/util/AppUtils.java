package com.quaveren.quaveren.util;

import android.app.Service;
import android.view.View;
import android.widget.EditText;

import com.quaveren.quaveren.api.user.AccountManager;

/**
 * The name the newer screens use for {@link KeyboardUtil}, with text setting for edit boxes and
 * what a background service does when the account changes.
 */
public class AppUtils extends KeyboardUtil {

    public static void hideSoftKeyboard(View view) {
        hideKeyboard(view);
    }

    /** Shows the soft keyboard for view at once. */
    public static void showKeyboard(View view) {
        showKeyboard(view, 0);
    }

    /** Sets the text (null becomes "") and puts the cursor after it. */
    public static void setText(EditText editText, String text) {
        String value = text == null ? "" : text;
        editText.setText(value);
        editText.setSelection(editText.getText().length());
    }

    public static void setEditText(EditText editText, String text) {
        setText(editText, text);
    }

    /** A service that shows the user's alerts stops once no one is logged in. */
    public static void onAccountChanged(Service service) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            service.stopSelf();
        }
    }
}
