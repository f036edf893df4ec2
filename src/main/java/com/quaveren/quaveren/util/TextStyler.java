package com.quaveren.quaveren.util;

import android.view.View;
import android.widget.TextView;

/**
 * Text style shared by the feed option bars and the menu rows: texts are laid out without the
 * font's extra top and bottom padding, so they line up with the icons beside them. Views that
 * hold no text are left as they are.
 */
public class TextStyler {

    public static void apply(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setIncludeFontPadding(false);
        }
    }

    public static void applyStyle(View view) {
        apply(view);
    }

    public static void style(TextView view) {
        apply(view);
    }
}
